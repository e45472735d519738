package tai.profile.picture.loginAndVip.model;

import java.util.Map;

/**
 * The ad config the server keeps for this package: the ad code ids, the per-channel switches and
 * the kill switch closeAd.
 */
public class AdConfigModel {
    private int code;
    private int status;
    private String adAppId;
    private String splashCodeId;
    private String bannerCodeId;
    private String videoCodeId;
    private String dialogCodeId;
    private String tencent;
    private String xiaomi;
    private String huawei;
    private String honor;
    private String oppo;
    private String three;
    private String vivo;
    private String baidu;
    private int closeAd;
    private int vacationNormal;
    private int adGeneralMode;
    private int isShowSplashAd;
    private String umengId;
    /** The key-value config that api/queryConfigByKey answers, and its mode. */
    private Map<String, String> obj;
    private int vacation;

    public int getCode() { return code; }
    public int getStatus() { return status; }
    public String getAdAppId() { return adAppId; }
    public String getSplashCodeId() { return splashCodeId; }
    public String getBannerCodeId() { return bannerCodeId; }
    public String getVideoCodeId() { return videoCodeId; }
    public String getDialogCodeId() { return dialogCodeId; }
    public String getTencent() { return tencent; }
    public String getXiaomi() { return xiaomi; }
    public String getHuawei() { return huawei; }
    public String getHonor() { return honor; }
    public String getOppo() { return oppo; }
    public String getThree() { return three; }
    public String getVivo() { return vivo; }
    public String getBaidu() { return baidu; }
    public int getCloseAd() { return closeAd; }
    public int getVacationNormal() { return vacationNormal; }
    public int getAdGeneralMode() { return adGeneralMode; }
    public int getIsShowSplashAd() { return isShowSplashAd; }
    public String getUmengId() { return umengId; }
    public Map<String, String> getObj() { return obj; }
    public int getVacation() { return vacation; }
}
