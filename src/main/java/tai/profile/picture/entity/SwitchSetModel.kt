/*
 * Wraps a SwitchSetData payload with a message and a status code.
 */
package tai.profile.picture.entity

class SwitchSetModel {
    var msg = ""
    var data = SwitchSetData()
    var code = 0
}
