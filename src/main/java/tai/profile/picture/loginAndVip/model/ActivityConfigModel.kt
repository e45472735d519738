package tai.profile.picture.loginAndVip.model

/**
 * The running sale: its banner, background and countdown.
 */
class ActivityConfigModel {
    var activeName = ""
    var activeType = 0
    var saleBanner = ""
    var backgroundUrl = ""
    var imageUrl = ""
    var downTimeMills = 0L
    var isNeedSaveStartTime = false
}
