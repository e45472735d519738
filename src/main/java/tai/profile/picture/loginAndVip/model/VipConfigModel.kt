package tai.profile.picture.loginAndVip.model

/**
 * The price list: the products and which app payments are open.
 */
class VipConfigModel {
    var code = 0
    var msg = ""
    var obj: List<VipGoodsModel>? = null
    var isWechatAppPay = false
    var isAliAppPay = false
}
