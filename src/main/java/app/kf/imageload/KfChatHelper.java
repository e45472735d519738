/*
 * Sets up the customer-service chat SDK through one shared instance. Construction chooses the
 * request base and installs KfImageLoader. reportUserInfo sends app, device and account details as
 * JSON. getUnreadCount and initChatSdk identify the current account to the SDK by a display name
 * and user id.
 */
package app.kf.imageload;

import app.auth.login.AccountManager;

import android.os.Build;

import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;

import org.json.JSONException;
import org.json.JSONObject;

import tai.profile.picture.App;
import tai.profile.picture.R;
import tai.profile.picture.loginAndVip.model.User;

/**
 * 客服初始化接口 KfChatHelper
 */
public class KfChatHelper {

    /**
     * Set once in init, which the constructor calls, and used later by initChatSdk.
     */
    public KfStartHelper kfStartHelper;

    public KfChatHelper() {
        init();
    }

    /**
     * INSTANCE is built when InstanceHolder is first loaded, which is the first call here, and the
     * JVM's class initialisation makes that happen only once.
     */
    public static KfChatHelper getInstance() {
        return KfChatHelper.InstanceHolder.getInstance();
    }

    public final void init() {
        kfStartHelper = KfStartHelper.getInstance();
        // This must run before any request, since the image loader and request base are set here
        // for all later SDK calls.
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        //imageLoader
        kfStartHelper.setImageLoader(new KfImageLoader());
    }

    /* 上报用户数据 */
    public final void reportUserInfo(User user) {
        try {
            JSONObject userInfoJSON = new JSONObject();
            userInfoJSON.put("包名", "tai.profile.picture");
            userInfoJSON.put("App版本", "v1.9.0");
            userInfoJSON.put("App名称", App.getInstance().getString(R.string.app_name));
            userInfoJSON.put("公司", App.getInstance().getString(R.string.company));
            userInfoJSON.put("渠道", App.getInstance().getString(R.string.channel));
            userInfoJSON.put("手机型号", Build.MODEL);
            userInfoJSON.put("手机类型", Build.BRAND);
            userInfoJSON.put("手机系统版本", Build.VERSION.RELEASE);
            userInfoJSON.put("AndroidSDK", Build.VERSION.SDK_INT);
            // A null user throws NullPointerException here, and it is not caught, because the
            // catch below only takes JSONException.
            userInfoJSON.put("用户ID", user.getId());
            userInfoJSON.put("用户名", user.getUsername());
            userInfoJSON.put("用户昵称", user.getNickName());
            userInfoJSON.put("会员用户", AccountManager.getInstance().isVip() ? "是" : "不是");
            userInfoJSON.put("用户登录方式", loginTypeName(user.getLoginType()));
            IMChatManager.getInstance().setUserOtherParams(
                    "",
                    userInfoJSON,
                    false,
                    null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final String loginTypeName(String type) {
        // A string switch throws NullPointerException on a null type. Any code not listed, for
        // example "7", gives "未知".
        switch (type) {
            case "1":
                return "账号登录";
            case "2":
                return "微信登录";
            case "3":
                return "QQ登录";
            case "4":
                return "华为账号登录";
            case "5":
                return "手机号登录";
            case "6":
                return "验证码登录";
            default:
                return "未知";
        }
    }

    /* 获取未读消息数 */
    public void getUnreadCount(IMChatManager.HttpUnReadListen listen) {
        // When logged out, this returns without ever calling listen.
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        User user = AccountManager.getInstance().getUser();
        // Login type "1" (account login) names the user by username; every other type, for example
        // "2" (WeChat), uses the nickname.
        String userNickOrNickName = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        IMChatManager.getInstance().getMsgUnReadCountFromService(
                "YOUR_KF_ACCESS_ID",
                userNickOrNickName,
                user.getId(),
                listen);
    }

    /* 上报用户数据并初始化客服会话 */
    public void initChatSdk() {
        // Unlike getUnreadCount, this does not check that someone is logged in before reading the
        // user.
        User user = AccountManager.getInstance().getUser();
        // User details are reported first, and then the chat session is started with the same name
        // rule as getUnreadCount.
        reportUserInfo(user);
        String userNickOrNickName = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        kfStartHelper.initSdkChat(
                "YOUR_KF_ACCESS_ID",
                userNickOrNickName,
                user.getId());
    }

    public static class InstanceHolder {
        public static final KfChatHelper INSTANCE = new KfChatHelper();

        public static KfChatHelper getInstance() {
            return INSTANCE;
        }
    }
}
