/*
 * Gets an access token with client credentials, then posts an image file as a form field to a body
 * segmentation endpoint and reports the foreground result through a SegmentCallback. A token must
 * be fetched first: segmentAfterTokenFetch passes the token from requestAccessToken's success into
 * segmentWithToken, which forwards to segmentImage. Both requests return the raw response body as
 * a string, observed on the main thread and bound to the given LifecycleOwner. Parse errors and
 * network errors are reported as failure messages rather than thrown to the caller.
 */
package app.seg.core.api.service;

import app.click.FileUtils;

import android.text.TextUtils;

import com.google.gson.Gson;

import androidx.lifecycle.LifecycleOwner;

import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;
import tai.profile.picture.App;
import tai.profile.picture.R;
import tai.profile.picture.entity.BodySegResultModel;

public class BodySegService {

    // 获取 access token
    public static void requestAccessToken(LifecycleOwner listener, SegmentCallback callback) {
        // Both endpoint URLs are built from the same base URL string resource, so changing that
        // resource moves both requests.
        String token_url = App.getInstance().getString(R.string.baidu_api_url) + "oauth/2.0/token";
        String grant_type = "client_credentials";
        String client_id = "YOUR_CLIENT_ID";
        String client_secret = "YOUR_CLIENT_SECRET";

        ObservableLife<String> httpCall = RxHttp.postForm(token_url)
                .add("grant_type", grant_type)
                .add("client_id", client_id)
                .add("client_secret", client_secret)
                .asString()
                .to(RxLife.toMain(listener));

        httpCall
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String response) {
                        try {
                            // getString throws when the access_token key is absent, so an error
                            // body without a token ends in the catch and is reported as a failure.
                            JSONObject object = new JSONObject(response);
                            String access_token = object.getString("access_token");
                            if (null != callback) {
                                callback.onSuccess(access_token);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onFailure("accessToken is null");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Unlike segmentImage, this method treats a null callback as allowed and
                        // skips notifying it.
                        error.printStackTrace();
                        if (null != callback) {
                            callback.onFailure("request accessToken error");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Only delegates, with path placed before the token; it passes no other state.
     */
    public static void segmentWithToken(LifecycleOwner listener, SegmentCallback callback, String path, String accessToken) {
        segmentImage(listener, callback, path, accessToken);
    }

    public static void segmentImage(LifecycleOwner listener, SegmentCallback callback, String path, String access_token) {
        try {
            byte[] data = FileUtils.readFileBytes(path);
            // A null result means the file bytes could not be read, so failure is reported before
            // any request is built.
            if (data == null) {
                callback.onFailure("提取人像失败，请检查图片是否有误");
                return;
            }

            RxHttp apiRequest = RxHttp.postForm(App.getInstance().getString(R.string.baidu_api_url) + "rest/2.0/image-classify/v1/body_seg");
            apiRequest.add("access_token", access_token);
            apiRequest.add("type", "foreground");
            // The raw file bytes go through ImageEncoder before being added as the image field.
            apiRequest.add("image", ImageEncoder.encode(data));

            ObservableLife<String> httpCall = apiRequest
                    .asString()
                    .to(RxLife.toMain(listener));

            httpCall
                    .subscribe(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String response) {
                            try {
                                if (TextUtils.isEmpty(response)) {
                                    callback.onFailure("提取人像失败，请检查图片是否有误或重试");
                                } else {
                                    BodySegResultModel bodySegResultModel = new Gson().fromJson(response, BodySegResultModel.class);
                                    // Success needs a non-empty foreground; otherwise the server's
                                    // error_msg is passed on, and a generic message is used only
                                    // when both are empty, e.g. a body holding only error_msg "x"
                                    // gives onFailure("x").
                                    if (TextUtils.isEmpty(bodySegResultModel.getForeground())) {
                                        if (TextUtils.isEmpty(bodySegResultModel.getError_msg())) {
                                            callback.onFailure("提取人像失败，请联系客服");
                                        } else {
                                            callback.onFailure(bodySegResultModel.getError_msg());
                                        }
                                    } else {
                                        callback.onSuccess(bodySegResultModel.getForeground());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Malformed JSON from Gson lands here, with the exception message
                                // placed before the fixed suffix.
                                callback.onFailure(e.getMessage() + "，解析人像失败，请联系客服");
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            error.printStackTrace();
                            // Transport or HTTP failures pass the throwable's own message, which
                            // may be null, ahead of the fixed suffix.
                            callback.onFailure(error.getMessage() + "，未知异常，请联系客服");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            // Exceptions from reading the file or building the request reach the callback too.
            e.printStackTrace();
            callback.onFailure(e.getMessage() + "，未知异常，请联系客服");
        }
    }

    // 便捷方法：先获取token再分割
    public static void segmentAfterTokenFetch(LifecycleOwner listener, SegmentCallback callback, String path) {
        // The anonymous callback adapts the token step: its success string is the token, not a
        // segmentation result.
        requestAccessToken(listener, new SegmentCallback() {
            @Override
            public void onSuccess(String accessToken) {
                segmentWithToken(listener, callback, path, accessToken);
            }

            @Override
            public void onFailure(String error) {
                // The token error text is dropped and the caller always sees this fixed message
                // instead.
                callback.onFailure("request bodySeg error");
            }
        });
    }
}
