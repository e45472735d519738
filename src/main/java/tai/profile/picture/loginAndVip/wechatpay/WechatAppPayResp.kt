package tai.profile.picture.loginAndVip.wechatpay

/**
 * A WeChat app-pay order: the fields the WeChat SDK's PayReq takes.
 */
class WechatAppPayResp {
    var code = 0
    var msg: String? = null
    val data: PayData? = null

    class PayData {
        var appId = ""
        var partnerId = ""
        var prepayId = ""
        var packageValue = ""
        var nonceStr = ""
        var timeStamp = ""
        var sign = ""
    }
}
