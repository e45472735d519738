/*
 * Reads the server base and fallback URLs from string resources when the class loads, so App must
 * be initialized first.
 */
package app.auth.login;

import android.text.TextUtils;

import tai.profile.picture.App;
import tai.profile.picture.R;

public class ApiUrls {

    public static final String baseUrl = App.getInstance().getString(R.string.base_url);

    public static final String fallbackUrl = App.getInstance().getString(R.string.fallback_url);

  /**
   * 判断是否是登录、注册及会员相关接口的url
   */
  public static boolean isAuthUrl(String url) {
    // Matches only exact full URLs; adding a query string to baseUrl + "api/userIsVip" makes it
    // false.
    return TextUtils.equals(url, ApiUrls.baseUrl + "api/doLoginOnNew")
        || TextUtils.equals(url, ApiUrls.baseUrl + "api/doRegisterOnNew")
        || TextUtils.equals(url, ApiUrls.baseUrl + "api/updatePswOnNew")
        || TextUtils.equals(url, ApiUrls.baseUrl + "api/userIsVip")
        || TextUtils.equals(url, ApiUrls.baseUrl + "api/appIsRenew");
  }
}
