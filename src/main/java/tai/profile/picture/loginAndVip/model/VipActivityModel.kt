package tai.profile.picture.loginAndVip.model

/**
 * The answer of api/vip/queryActivityConfig: the sale and its coupons.
 */
class VipActivityModel {
    var code = 0
    var msg = ""
    var obj: ActivityConfigModel? = null
    var couponList: List<CouponModel>? = null
}
