package tai.profile.picture.loginAndVip.wechatpay

/**
 * A WeChat user's profile; errcode is set only when WeChat refused the request.
 */
class WechatUserInfo {
    var openid = ""
    var nickname = ""
    var errcode: String? = null
}
