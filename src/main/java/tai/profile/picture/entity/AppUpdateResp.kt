/*
 * Wraps an AppUpdateModel payload with a status code and a message.
 */
package tai.profile.picture.entity

class AppUpdateResp {
    var code = 0
    var msg = ""
    var obj = AppUpdateModel()
}
