/*
 * Starts the ad SDK once per process and keeps its personalised-ads setting in step with a saved
 * preference. initSdk initialises the SDK with a config built from AdConfig's app ID and the saved
 * ADNotice/isOpen flag. ensureStarted then starts the SDK and reports success or failure to the
 * caller's callback. isSdkReady gates AdManager, so ads load only after both init and start have
 * succeeded. setPersonalAdsEnabled writes the flag and pushes it to the running SDK.
 */
package app.core.core.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import org.json.JSONArray;
import org.json.JSONObject;

import tai.profile.picture.App;
import tai.profile.picture.R;

public class AdSdkHelper {
    public static boolean sdkStarted;

    public static boolean isAdNoticeOpen() {
        SharedPreferences prefs = App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        // Defaults to true, so personalised ads stay on until the user turns them off.
        return prefs.getBoolean("isOpen", true);
    }

    // ── SDK init ──────────────────────────────────────────────────────────────

    public static void ensureStarted(TTAdSdk.Callback callback) {
        // If the SDK is already started, the callback runs synchronously on the calling thread;
        // otherwise it runs when start reports back. A null callback is allowed in both cases.
        if (TTAdSdk.isSdkReady()) {
            if (callback != null) callback.success();
        } else {
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    if (callback != null) {
                        callback.success();
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    if (callback != null) {
                        callback.fail(code, msg);
                    }
                }
            });
        }
    }

    public static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAppId())
                .directDownloadNetworkType()
                .data(buildPersonalAdsData(isAdNoticeOpen()))
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }
                })
                .build();
    }

    // ── Personal ads data ─────────────────────────────────────────────────────

    /**
     *
     * 构建个性化推荐数据
     *
     * @param isOpen true-打开个性化推荐
     *               false-不打开个性化推荐
     *
     */
    public static String buildPersonalAdsData(boolean isOpen) {
        try {
            JSONArray eventArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            // Encodes the choice as "1" or "0". For example, isOpen true gives
            // [{"name":"personal_ads_type","value":"1"}]. On failure an empty string is returned
            // instead.
            jsonObject.put("value", isOpen ? "1" : "0");
            eventArray.put(jsonObject);
            return eventArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 是否为 vivo/小米/百度 渠道
     */
    public static Boolean isSpecialChannel() {
        String channel = App.getInstance().getString(R.string.app_channel);
        return "vivo".equals(channel) || "xiaomi".equals(channel) || "baidu".equals(channel);
    }

    /**
     *
     * 设置是否已同意个性化推荐消息
     *
     * @param isAllow true - 同意 false - 不同意
     *
     */
    public static void setPersonalAdsEnabled(boolean isAllow) {
        // The preference is saved first, so a later buildConfig reads the same value. The update
        // then applies the new value to the SDK that is already running.
        App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).edit().putBoolean("isOpen", isAllow).apply();
        // 热更新：通知SDK参数变化
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(buildPersonalAdsData(isAllow))
                .build());
    }

    // ── Utility ───────────────────────────────────────────────────────────────

    public static void init(TTAdSdk.Callback callback) {
        initSdk(callback);
    }

    public static void initSdk(TTAdSdk.Callback callback) {
        // init runs only while sdkStarted is false, so a failed init is retried on the next call.
        // ensureStarted runs on every call.
        if (!sdkStarted) {
            sdkStarted = TTAdSdk.init(App.getInstance(), buildConfig());
        }
        ensureStarted(callback);
    }

    public static boolean isSdkReady() {
        return sdkStarted && TTAdSdk.isSdkReady();
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

}
