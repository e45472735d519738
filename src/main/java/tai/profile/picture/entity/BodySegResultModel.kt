/*
 * Holds an error message and a foreground string, both nullable and defaulting to empty.
 */
package tai.profile.picture.entity

class BodySegResultModel {
    var error_msg: String? = ""
    var foreground: String? = ""
}
