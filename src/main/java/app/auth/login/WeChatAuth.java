/*
 * Signs in with WeChat by holding one shared API handle and at most one pending callback. init
 * must run first, since it creates and registers that handle. login stores the callback and sends
 * an authorization request. The WeChat entry activity later passes the reply to onResp, which
 * calls exactly one callback method and then drops the callback.
 */
package app.auth.login;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: asks the WeChat app for an authorization code. The answer comes back through
 * {@link #onResp}, which the WeChat entry activity calls.
 */
public class WeChatAuth {
    private static final WeChatAuth INSTANCE = new WeChatAuth();
    private IWXAPI api;
    private AuthCallback callback;

    public interface AuthCallback {
        void onSuccess(String code);

        void onCancel();

        void onError();
    }

    public static void init(Context context, String appId) {
        INSTANCE.api = WXAPIFactory.createWXAPI(context, appId, false);
        INSTANCE.api.registerApp(appId);
    }

    public static WeChatAuth getInstance() {
        return INSTANCE;
    }

    public void login(AuthCallback callback) {
        this.callback = callback;
        // Without init, or when WeChat is absent, login fails at once through onError, and the
        // callback stays stored.
        if (api == null || !api.isWXAppInstalled()) {
            callback.onError();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        if (!api.sendReq(req)) callback.onError();
    }

    public void onResp(BaseResp resp) {
        if (callback == null) return;
        // A code is delivered only when the reply is ERR_OK and also a SendAuth.Resp, so an ERR_OK
        // reply of another type goes to onError.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            callback.onSuccess(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onError();
        }
        // Clearing it means a repeated onResp for the same login returns at the null check.
        callback = null;
    }
}
