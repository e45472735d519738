package tai.profile.picture.loginAndVip.model

import org.litepal.crud.LitePalSupport

/**
 * A coupon for one product (vipType); couponStartTime is when its countdown began, 0 when not
 * started. Kept in LitePal so the countdown survives a restart.
 */
class CouponModel : LitePalSupport() {
    var id = 0L
    var couponId = 0L
    var vipType = ""
    var price = ""
    var vipValueByValue = ""
    var retContent = ""
    var downTimeMills = 0L
    var couponStartTime = 0L
}
