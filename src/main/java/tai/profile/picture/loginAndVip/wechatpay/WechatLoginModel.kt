package tai.profile.picture.loginAndVip.wechatpay

/**
 * WeChat's answer to the code-for-token exchange.
 */
class WechatLoginModel {
    var access_token = ""
    var openid = ""
}
