package tai.profile.picture.loginAndVip.wechatpay

import android.content.Context
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * Hands a server-made order to the WeChat app. The payment's result arrives later through
 * [onPayResp], which the WeChat pay entry activity calls.
 */
object WechatPayTools {
    private var listener: OnRequestListener? = null

    fun doWXPay(context: Context, appId: String, payJson: String, listener: OnRequestListener) {
        val api = WXAPIFactory.createWXAPI(context, appId, false)
        api.registerApp(appId)
        if (!api.isWXAppInstalled || api.wxAppSupportAPI < 0x21020001) {
            listener.onCallback(1, null)
            return
        }
        val json = JSONObject(payJson)
        val req = PayReq()
        req.appId = appId
        req.partnerId = json.optString("partnerId")
        req.prepayId = json.optString("prepayId")
        req.packageValue = json.optString("packageValue")
        req.nonceStr = json.optString("nonceStr")
        req.timeStamp = json.optString("timeStamp")
        req.sign = json.optString("sign")
        if (!req.checkArgs()) {
            listener.onCallback(2, null)
            return
        }
        this.listener = listener
        if (!api.sendReq(req)) listener.onCallback(3, null)
    }

    fun onPayResp(resp: BaseResp) {
        val l = listener ?: return
        listener = null
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> l.onCallback(0, resp.errStr)
            BaseResp.ErrCode.ERR_USER_CANCEL -> l.onCallback(4, resp.errStr)
            BaseResp.ErrCode.ERR_COMM -> l.onCallback(3, resp.errStr)
            else -> l.onCallback(5, resp.errStr)
        }
    }
}
