/*
 * Sends a local image as base64 to a remote image API, getting and caching an access token first.
 * requestForeground passes the result of fetchAccessToken to requestImageProcess. fetchAccessToken
 * uses a token from SharedPrefs when it has more than ten seconds left, and otherwise makes an
 * OAuth client-credentials request. requestImageProcess resizes and compresses the image with
 * compressImage on an io thread, encodes it, posts it with the token and extra params, and reports
 * through ResultCallback on the main thread. The token store is a weakly held SharedPrefs, and one
 * static CompositeDisposable holds the pending encode step, which each new request clears.
 */
package core.common.util.baidu;

import app.seg.core.api.service.ImageEncoder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.click.FileUtils;
import app.click.ImageUtils;
import app.click.SharedPrefs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;
import tai.profile.picture.App;
import tai.profile.picture.R;
import tai.profile.picture.baidu.entity.BaiduApiCode;
import tai.profile.picture.baidu.entity.BaiduApiModel;

public class BaiduImageUtils {

    /**
     * Weakly held so the prefs object can be collected; loadTokenCache rebuilds it whenever get
     * returns null.
     */
    public static WeakReference<SharedPrefs> cacheRef = new WeakReference<>(null);

    /**
     * Holds only the encode subscription of the latest requestImageProcess call; the HTTP posts
     * started from it are subscribed separately and are not tracked here.
     */
    public static final CompositeDisposable requestManager = new CompositeDisposable();

    /**
     * When a valid token is cached, the callback runs at once on the caller's thread; otherwise it
     * runs later on the main thread, after the token request finishes.
     */
    public static void fetchAccessToken(ResultCallback<String> callback) {
        String cachedToken = getCachedToken();
        if (!TextUtils.isEmpty(cachedToken)) {
            callback.onSuccess(cachedToken);
            return;
        }
        RxHttp.get(App.getInstance().getString(R.string.baidu_api_url) + "oauth/2.0/token")
                .add("grant_type", "client_credentials")
                .add("client_id", "YOUR_CLIENT_ID")
                .add("client_secret", "YOUR_CLIENT_SECRET")
                .asString()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String bodyString) {

                        try {
                            JSONObject jSONObject = new JSONObject(bodyString);
                            // expires_in is in seconds, so an answer of 2592000 stores now plus
                            // 2,592,000,000 ms as the expiration time.
                            long expires_in = jSONObject.getLong("expires_in");
                            String access_token = jSONObject.getString("access_token");
                            SharedPrefs jsonCache = getTokenCache();
                            jsonCache.putLong("expiration_time", System.currentTimeMillis() + expires_in * 1000);
                            jsonCache.putString("access_token", access_token);
                            callback.onSuccess(access_token);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Both fields are read before anything is written, so a body missing
                            // either one throws here and leaves the cache unchanged.
                            callback.onError("accessToken is null");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        callback.onError("request accessToken error");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Setting the expiration to zero makes getCachedToken see a negative remaining time, so it
     * returns an empty string until a new token is fetched.
     */
    public static void clearAccessToken() {
        SharedPrefs jsonCache = loadTokenCache();
        jsonCache.putLong("expiration_time", 0);
        jsonCache.putString("access_token", "");
    }

    public static String getCachedToken() {
        SharedPrefs jsonCache = loadTokenCache();
        // With no stored time the default is now, so the difference is 0 and the check below
        // fails, which yields an empty string.
        long expiration_time = jsonCache.getLong("expiration_time", System.currentTimeMillis());
        // the token must stay valid for more than 10 more seconds
        if (expiration_time - System.currentTimeMillis() > 10000) {
            return jsonCache.getString("access_token", "");
        }
        return "";
    }

    public static void invalidateToken() {
        clearAccessToken();
    }

    /**
     * params must be non-null because its keys are iterated; a null callback makes the call do
     * nothing, and nothing is cancelled.
     */
    public static void requestImageProcess(String url, String accessToken, String imagePath, long minSide, long maxSide, long maxSize, Map<String, Object> params, ResultCallback<BaiduApiModel> callback) {
        if (callback == null) {
            return;
        }
        // drop any request that is still running
        requestManager.clear();
        // Runs on an io thread because compressImage may write temp files; an empty or unreadable
        // result is passed on as an empty string, not as an error.
        Disposable subscribe = Observable.<String>create(emitter -> {
            String compressImage = compressImage(imagePath, minSide, maxSide, maxSize);
            byte[] readFileBytes = FileUtils.readFileBytes(compressImage);
            if (readFileBytes == null || readFileBytes.length == 0) {
                emitter.onNext("");
            } else {
                emitter.onNext(ImageEncoder.encode(readFileBytes));
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String base64Str) throws Exception {
                        // An empty string from the encode step means the file gave no bytes, so no
                        // HTTP request is sent.
                        if (TextUtils.isEmpty(base64Str)) {
                            callback.onError("请检查图片是否有误");
                            return;
                        }
                        DisposableObserver<BaiduApiModel> observer = new DisposableObserver<BaiduApiModel>() {
                            @Override
                            public void onNext(BaiduApiModel responseBody) {
                                // Any one of the three image fields counts as success; only when
                                // all three are empty does error_msg decide between a generic
                                // error and a mapped one.
                                if (!TextUtils.isEmpty(responseBody.foreground) || !TextUtils.isEmpty(responseBody.image) || !TextUtils.isEmpty(responseBody.result)) {
                                    callback.onSuccess(responseBody);
                                } else if (TextUtils.isEmpty(responseBody.error_msg)) {
                                    callback.onError("未知错误！");
                                } else {
                                    // Any error reply clears the cached token, so the next call
                                    // fetches a fresh one whatever the error was.
                                    invalidateToken();
                                    // Falls back to error code plus message when BaiduApiCode has
                                    // no text for this error_msg; a nonzero log_id is added on a
                                    // new line.
                                    String errorMsg = BaiduApiCode.errorMsg(responseBody.error_msg);
                                    if (TextUtils.isEmpty(errorMsg)) {
                                        errorMsg = responseBody.error_code + ": " + responseBody.error_msg;
                                    }
                                    if (responseBody.log_id != 0L) {
                                        errorMsg += "\nlog_id: " + responseBody.log_id;
                                    }
                                    callback.onError(errorMsg);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                callback.onError(throwable.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        };

                        // the inpainting endpoint takes the token in the URL
                        if ((App.getInstance().getString(R.string.baidu_api_url) + "rest/2.0/image-process/v1/inpainting").equals(url)) {
                            // Here the token goes in the query string and is not also sent as a
                            // form field.
                            RxHttp form = RxHttp.postForm(url + "?access_token=" + accessToken);
                            form.add("image", base64Str);
                            for (String key : params.keySet()) {
                                form.add(key, params.get(key));
                            }
                            form.asClass(BaiduApiModel.class)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(observer);
                        } else {
                            // Every other endpoint gets the token as a form field next to the
                            // image.
                            RxHttp request = RxHttp.postForm(url);
                            request.add("access_token", accessToken);
                            request.add("image", base64Str);
                            for (String key : params.keySet()) {
                                request.add(key, params.get(key));
                            }
                            request.asClass(BaiduApiModel.class)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(observer);
                        }
                    }
                }, throwable -> callback.onError("请检查图片是否有误"));
        // clear() above leaves the composite usable; this guard skips adding once the composite
        // itself has been disposed.
        if (!requestManager.isDisposed()) {
            requestManager.add(subscribe);
        }
    }

    /**
     * Returns the path of an image within the size bounds, either the original path or a new temp
     * file; each step deletes the temp file it replaces, and the original is never deleted.
     */
    public static String compressImage(String imagePath, long minSide, long maxSide, long picMaxSize) {
        String currentPath = imagePath;
        Bitmap bitmap = ImageUtils.loadRotatedBitmap(currentPath);
        // Upscales so the shorter side reaches minSide: a 40x100 image with minSide 50 gets rate
        // 1.25 and becomes 50x125.
        if (bitmap.getWidth() < minSide || bitmap.getHeight() < minSide) {
            float rate = (minSide * 1.0f) / Math.min(bitmap.getWidth(), bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(rate, rate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            currentPath = ImageUtils.saveBitmapAsPng(App.getInstance(), bitmap, App.getInstance().getCacheTempPath());
        }

        // Downscales so the longer side equals maxSide: 8192x4096 with maxSide 4096 gives rate 0.5
        // and becomes 4096x2048.
        if (bitmap.getWidth() > maxSide || bitmap.getHeight() > maxSide) {
            float rate = (maxSide * 1.0f) / Math.max(bitmap.getWidth(), bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(rate, rate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (!currentPath.equals(imagePath)) {
                FileUtils.deleteFile(currentPath);
            }
            currentPath = ImageUtils.saveBitmapAsPng(App.getInstance(), bitmap, App.getInstance().getCacheTempPath());
        }

        long fileLength = FileUtils.getFileSizeOfPath(currentPath);
        try {
            // the Base64 encoded size must not exceed picMaxSize
            int quality = 0;
            // Estimates the base64 size as four bytes per three, with integer division: a
            // 3,300,000-byte file gives 4,400,000, above a 4,194,304 limit, so it is re-encoded as
            // JPEG at quality 80, at most five times, and each pass reloads the bitmap from the
            // new file.
            while (((fileLength / 3) * 4) > picMaxSize && quality < 5) {
                if (!currentPath.equals(imagePath)) {
                    FileUtils.deleteFile(currentPath);
                }
                currentPath = App.getInstance().getCacheTempPath() + '/' + ImageUtils.getJpgFileName();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                FileOutputStream fos = new FileOutputStream(currentPath);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                fileLength = FileUtils.getFileSizeOfPath(currentPath);
                bitmap = ImageUtils.loadRotatedBitmap(currentPath);
                quality += 1;
                System.out.println("compress quality: " + quality + ", fileLength: " + fileLength);
            }
            quality = 0;
            // If the JPEG passes are not enough, each pass shrinks both sides to 90 percent and
            // saves as PNG, at most five times; the limit can still be exceeded after both loops
            // end.
            while (((fileLength / 3) * 4) > picMaxSize && quality < 5) {
                if (!currentPath.equals(imagePath)) {
                    FileUtils.deleteFile(currentPath);
                }
                Matrix matrix = new Matrix();
                matrix.postScale(0.9f, 0.9f);
                Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                currentPath = ImageUtils.saveBitmapAsPng(App.getInstance(), resizeBmp, App.getInstance().getCacheTempPath());
                fileLength = FileUtils.getFileSizeOfPath(currentPath);
                bitmap = ImageUtils.loadRotatedBitmap(currentPath);
                quality += 1;
                System.out.println("compress size: " + quality + ", fileLength: " + fileLength);
            }
        } catch (Exception e) {
            // A write failure is only logged, and the path reached so far is returned.
            e.printStackTrace();
        }
        return currentPath;
    }

    public static SharedPrefs getTokenCache() {
        return loadTokenCache();
    }

    /**
     * Creates the prefs store on first use and reuses it for as long as the weak reference still
     * holds it.
     */
    public static SharedPrefs loadTokenCache() {
        SharedPrefs sharedPrefs = cacheRef.get();
        if (sharedPrefs == null) {
            sharedPrefs = new SharedPrefs(App.getInstance(), "BaiduAiToken");
            cacheRef = new WeakReference<>(sharedPrefs);
        }
        return sharedPrefs;
    }

    /**
     * Calls the body segmentation endpoint with type foreground, sides limited to 50 through 4096
     * pixels and a base64 size limit of 4 MiB (4,194,304 bytes).
     */
    public static void requestForeground(String imagePath, ResultCallback<BaiduApiModel> callback) {
        fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                Map<String, Object> requestParams = new HashMap<>();
                requestParams.put("type", "foreground");
                postImageRequest(App.getInstance().getString(R.string.baidu_api_url) + "rest/2.0/image-classify/v1/body_seg", accessToken, imagePath, 50, 4096, 4 * 1024 * 1024, requestParams, callback);
            }

            @Override
            public void onError(String msg) {
                // The token error text is replaced by a fixed message.
                callback.onError("request AccessToken error");
            }
        });
    }

    /**
     * Forwards unchanged to requestImageProcess; the raw Map and ResultCallback types are
     * unchecked at this call.
     */
    public static void postImageRequest(String url, String accessToken, String imagePath, long minSide, long maxSide, long picMaxSize, Map params, ResultCallback callback) {
        requestImageProcess(url, accessToken, imagePath, minSide, maxSide, picMaxSize, params, callback);
    }
}
