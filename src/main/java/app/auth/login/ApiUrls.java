package app.auth.login;

import android.text.TextUtils;

import tai.profile.picture.App;

public class ApiUrls {

    public static final String baseUrl = App.getInstance().getString(2131820581);

    public static final String fallbackUrl = App.getInstance().getString(2131820580);

  /**
   * 判断是否是登录、注册及会员相关接口的url
   */
  public static boolean isAuthUrl(String url) {
    // Only exact matches under baseUrl count. The same path on fallbackUrl, or with a query
    // string, returns false.
    return TextUtils.equals(url, ApiUrls.baseUrl + "api/doLoginOnNew")
        || TextUtils.equals(url, ApiUrls.baseUrl + "api/doRegisterOnNew")
        || TextUtils.equals(url, ApiUrls.baseUrl + "api/updatePswOnNew")
        || TextUtils.equals(url, ApiUrls.baseUrl + "api/userIsVip")
        || TextUtils.equals(url, ApiUrls.baseUrl + "api/appIsRenew");
  }
}
