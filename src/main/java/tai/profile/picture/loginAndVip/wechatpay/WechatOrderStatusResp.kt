package tai.profile.picture.loginAndVip.wechatpay

/**
 * WeChat's state of an order; trade_state "SUCCESS" when paid.
 */
class WechatOrderStatusResp {
    var code = 0
    var msg: String? = null
    val data: StatusData? = null

    class StatusData {
        var trade_state = ""
    }
}
