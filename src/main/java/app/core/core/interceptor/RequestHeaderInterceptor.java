/*
 * Adds fixed app-identity headers to every outgoing request, and for auth URLs rebuilds a form
 * body so that each value is RSA-encrypted. The rebuilt request then goes on down the chain.
 */
package app.core.core.interceptor;

import app.click.RsaEncryptor;
import app.auth.login.ServiceConfig;
import app.auth.login.ApiUrls;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import tai.profile.picture.App;
import tai.profile.picture.R;

// 通用请求头拦截器
public class RequestHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // The builder starts as a copy of the original request, and addHeader appends rather than
        // replaces.
        Request.Builder builder = originalRequest.newBuilder();
        // 配置通用请求头
        builder.addHeader("appId", ServiceConfig.signSuffix);
        builder.addHeader("packageName", "tai.profile.picture");
        builder.addHeader("versionCode", String.valueOf(190));
        builder.addHeader("channel", App.getInstance().getString(R.string.companyName));
        HttpUrl httpUrl = originalRequest.url();
        // 判断是否是需要处理的URL
        if (ApiUrls.isAuthUrl(httpUrl.toString())) {
            // 修改请求参数体，加密
            RequestBody requestBody = originalRequest.body();
            // Only form bodies are rewritten. Other body types and bodiless requests keep their
            // body as is.
            if (requestBody instanceof FormBody) {
                String key, value;
                FormBody.Builder newBody = new FormBody.Builder();
                FormBody formBody = (FormBody) originalRequest.body();
                for (int i = 0; i < formBody.size(); i++) {
                    // 获取参数及参数名
                    value = URLDecoder.decode(formBody.encodedValue(i));
                    key = URLDecoder.decode(formBody.encodedName(i));
                    // 进行加密
                    String encryStr = RsaEncryptor.encrypt(value);
                    // Pairs with an empty name or an empty encryption result are left out of the
                    // new body.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(encryStr)) {
                        newBody.add(key.trim(), encryStr.trim());
                    }
                }
                // Keeps the original HTTP method and swaps in only the encrypted body.
                builder.method(originalRequest.method(), newBody.build());
            }

        }
        // Requests that are not rewritten still go through with the added headers.
        return chain.proceed(builder.build());
    }
}
