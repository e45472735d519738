/*
 * Rewrites successful OkHttp responses for URLs that ApiUrls.isAuthUrl accepts, after the request
 * has already run through chain.proceed. The JSON body is read without consuming it. When its
 * "code" is 200, the "data" string is signed with RequestSigner.sign and compared with "objKey". A
 * match returns a rebuilt response that also carries "data" parsed as an object under "obj". A
 * mismatch returns a body holding only code -1 and a failure message. Every other case, including
 * non-200 codes and JSON or IO errors, returns the original response untouched.
 */
package app.core.core.interceptor;

import app.auth.login.ApiUrls;
import app.auth.login.RequestSigner;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义拦截器
 */

public class ResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //拿到请求逻辑之后的到URl可以针对单独的url再去做处理
        HttpUrl httpUrl = request.url();
        //用chain去执行请求
        Response response = chain.proceed(request);
        // The check is made on the full URL string, query included.
        if (ApiUrls.isAuthUrl(httpUrl.toString())) {
            if (response.isSuccessful()) {
                //对Response处理，或者重新构建
                ResponseBody oldResponseBody = response.body();
                // 有返回的数据，去修改
                if (oldResponseBody != null) {
                    try {
                        // 拿到数据开始处理
                        BufferedSource source = oldResponseBody.source();
                        // Asks for the whole body, so the buffer holds the complete payload before
                        // it is decoded.
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.buffer();
                        Charset charset = StandardCharsets.UTF_8;
                        MediaType contentType = oldResponseBody.contentType();
                        if (contentType != null) {
                            // Uses the charset named in Content-Type, falling back to UTF-8 when
                            // there is no type or it names no charset.
                            charset = contentType.charset(charset);
                        }
                        // Reading a clone leaves the source's buffer intact, so the original
                        // response returned at the end can still be read downstream.
                        String bodyStr = buffer.clone().readString(charset);
                        JSONObject jsonObject = new JSONObject(bodyStr);
                        // optInt yields 0 for a missing or non-numeric code, so such bodies pass
                        // through unchanged.
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            // 获取其中的data数据
                            String dataStr = jsonObject.optString("data");
                            // The signature covers the raw "data" text exactly as received; a
                            // missing field gives an empty string.
                            String resultSign = RequestSigner.sign(dataStr);
                            String objKey = jsonObject.optString("objKey");
                            // 判断是否登录失败
                            if (TextUtils.equals(objKey, resultSign)) {
                                // 开始替换新的数据
                                jsonObject.put("obj", new JSONObject(dataStr));
                                // 创建响应体，进行使用
                                ResponseBody newResponseBody = ResponseBody.create(contentType, jsonObject.toString());
                                // Status and headers are kept; only the body is swapped. If "data"
                                // is not a JSON object, the parse above throws and the original
                                // response is returned instead.
                                return response.newBuilder().body(newResponseBody).build();
                            } else {
                                Log.d("testXX", "=================登录失败，请检查您的账号信息！==================");
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("code", -1);
                                jsonObject1.put("msg", "登录失败，请检查您的账号信息！");
                                // The replacement body discards everything from the server
                                // payload.
                                ResponseBody newResponseBody = ResponseBody.create(contentType, jsonObject1.toString());
                                return response.newBuilder().body(newResponseBody).build();
                            }
                        }
                    } catch (JSONException e) {
                        // Errors are only printed, and control falls through to return the
                        // unmodified response.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("ResponseInterceptor", "onHttpResultResponse: 响应体为空");
                }
            }
        }

        return response;
    }
}
