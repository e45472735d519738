package tai.profile.picture.loginAndVip.wechatpay

/**
 * The outcome of a WeChat payment: 0 paid, 1 WeChat missing or too old, 2 bad parameters,
 * 3 failed, 4 cancelled, other codes other failures.
 */
interface OnRequestListener {
    fun onCallback(code: Int, msg: String?)
}
