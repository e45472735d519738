/*
 * Holds app update fields: name, APK URL, version, content and isRenew, which defaults to 1.
 */
package tai.profile.picture.entity

class AppUpdateModel {
    var appName = ""
    var isRenew = 1
    var apkUrl = ""
    var versionName = ""
    var renewContent = ""
}
