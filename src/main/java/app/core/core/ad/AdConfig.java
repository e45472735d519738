/*
 * Holds the ad module's settings as mutable static fields that any caller may read or overwrite.
 * Setters replace a value and getters return whatever was last set, starting from the placeholder
 * defaults. AdManager reads adsEnabled, adsBlocked and the secondary code ID before it loads a
 * banner, and AdSdkHelper reads the app ID when it builds the SDK config. These values must
 * therefore be set before those calls to take effect.
 */
package app.core.core.ad;

import tai.profile.picture.App;
import tai.profile.picture.R;

/**
 * 广告模块配置。
 */
public class AdConfig {
    public static String primaryCodeId = "your_primary_code_id";
    public static String appId = "your_app_id";
    public static String secondaryCodeId = "your_secondary_code_id";
    public static int adMode = 1;
    /**
     * showBannerAd loads only while adsEnabled is true and adsBlocked is false; either one alone
     * stops it.
     */
    public static boolean adsEnabled = true;
    public static boolean adsBlocked = false;

    public static boolean interstitialEnabled = true;

    /**
     * Turns on the VIP centre's coupons even when none were enabled before.
     */
    public static boolean featureEnabled = false;

    public static boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public static void setSecondaryCodeId(String secondaryCodeId) {
        AdConfig.secondaryCodeId = secondaryCodeId;
    }

    public static void setInterstitialCodeId(String interstitialCodeId) {

    }

    public static void setRewardCodeId(String rewardCodeId) {

    }

    public static String getPrimaryCodeId() {
        return primaryCodeId;
    }

    public static void setPrimaryCodeId(String primaryCodeId) {
        AdConfig.primaryCodeId = primaryCodeId;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        AdConfig.appId = appId;
    }

    /**
     * True only when the app_channel string resource is exactly "huawei"; the comparison is
     * case-sensitive.
     */
    public static boolean isHuawei() {
        return "huawei".equals(App.getInstance().getString(R.string.app_channel));
    }

    /**
     * This code ID is the one that showBannerAd puts into its ad slot.
     */
    public static String getSecondaryCodeId() {
        return secondaryCodeId;
    }

    /**
     * Key of the old launcher's config query; "1" takes the app-config query with the package key.
     */
    public static String configKey = "1";
    /** The app name and per-store values that the app config carries. */
    public static String appName, huawei, vivo, xiaomi, oppo, three;

    public static String getConfigKey() {
        return configKey;
    }

    public static void setAppName(String appName) {
        AdConfig.appName = appName;
    }

    public static void setHuawei(String huawei) {
        AdConfig.huawei = huawei;
    }

    public static void setVivo(String vivo) {
        AdConfig.vivo = vivo;
    }

    public static void setXiaomi(String xiaomi) {
        AdConfig.xiaomi = xiaomi;
    }

    public static void setOppo(String oppo) {
        AdConfig.oppo = oppo;
    }

    public static void setThree(String three) {
        AdConfig.three = three;
    }


}
