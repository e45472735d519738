/*
 * Payment switches: a referer string, a VIP flag and two payment-method codes that both default to
 * PAY_METHOD_BOTH, one of three codes from 1 to 3.
 */
package tai.profile.picture.entity

class SwitchSetData {
    var payReferer = ""
    var payMethod = PAY_METHOD_BOTH
    var wxPayMethod = PAY_METHOD_BOTH
    var if_need_vip = false

    companion object {
        const val PAY_METHOD_BOTH = 1
        const val PAY_METHOD_WECHAT = 2
        const val PAY_METHOD_ALIPAY = 3
    }
}
