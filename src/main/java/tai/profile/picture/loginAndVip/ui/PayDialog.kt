package tai.profile.picture.loginAndVip.ui

import android.app.Activity
import app.auth.login.AccountManager
import app.auth.login.ApiUrls
import app.auth.login.ServiceConfig
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

interface PayCallback {
    fun onPay(url: String, payType: String)
}

/** Offers the membership once more with a choice of payment; the callback gets the order page and the type. */
object PayDialog {
    fun show(activity: Activity, vipType: String, callback: PayCallback) {
        val user = AccountManager.getInstance().user
        fun orderUrl(payType: String) = "${ApiUrls.baseUrl}wxPayOnConfig/viewNewOnLoading?name=$vipType" +
                "&appid=${ServiceConfig.signSuffix}&username=${user.username}&userid=${user.id}&type=$payType"
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage("开通$vipType")
            .addAction("微信支付") { dialog, _ -> dialog.dismiss(); callback.onPay(orderUrl("wxpay"), "wxpay") }
            .addAction("支付宝支付") { dialog, _ -> dialog.dismiss(); callback.onPay(orderUrl("alipay"), "alipay") }
            .show()
    }
}
