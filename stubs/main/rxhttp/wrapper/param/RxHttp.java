// Stand-in for the RxHttp request class that RxHttp's annotation processor generates (the library is not served).
// Requests go through OkHttp; relative urls are joined to the app's default domain, ApiUrls.baseUrl, as the
// generated class does. Form values are sent as a POST form body, or as query parameters for GET.
package rxhttp.wrapper.param;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.auth.login.ApiUrls;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.parse.SimpleParser;
import rxhttp.wrapper.utils.GsonUtil;

public class RxHttp {
    private static OkHttpClient client = new OkHttpClient();
    private static boolean debug;

    private final String method;
    private final String url;
    private final List<String[]> params = new ArrayList<>();
    private final List<String[]> headers = new ArrayList<>();

    private RxHttp(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * segmentPrint is ignored and output goes to System.out here, while RxHttp logs through
     * Android's log, cutting long messages into segments when segmentPrint is set.
     */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
    }

    public static RxHttp postForm(String url) {
        return new RxHttp("POST", url);
    }

    public static RxHttp get(String url) {
        return new RxHttp("GET", url);
    }

    public RxHttp add(String key, Object value) {
        params.add(new String[]{key, String.valueOf(value)});
        return this;
    }

    public RxHttp addHeader(String key, String value) {
        headers.add(new String[]{key, value});
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asString().map(body -> GsonUtil.fromJson(body, type));
    }

    public <T> Observable<T> asParser(SimpleParser<T> parser) {
        return asString().map(parser::parse);
    }

    public Observable<String> asString() {
        return Observable.fromCallable(this::execute).subscribeOn(Schedulers.io());
    }

    public String getUrl() {
        return url.startsWith("http") ? url : ApiUrls.baseUrl + url;
    }

    private String execute() throws IOException {
        Request.Builder builder = new Request.Builder();
        for (String[] h : headers) builder.addHeader(h[0], h[1]);
        if ("GET".equals(method)) {
            HttpUrl.Builder u = HttpUrl.get(getUrl()).newBuilder();
            for (String[] p : params) u.addQueryParameter(p[0], p[1]);
            builder.url(u.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) form.add(p[0], p[1]);
            builder.url(getUrl()).post(form.build());
        }
        String cacheKey = cacheKey();
        try (Response response = client.newCall(builder.build()).execute()) {
            // A failed status gives a plain IOException here, while RxHttp throws its
            // HttpStatusCodeException with the status code and body.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + getUrl());
            String body = response.body().string();
            if (debug) System.out.println("RxHttp " + method + " " + getUrl() + " -> " + body);
            RxHttpPlugins.writeCache(cacheKey, body);
            return body;
        } catch (IOException e) {
            String cached = RxHttpPlugins.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                    ? RxHttpPlugins.readCache(cacheKey) : null;
            if (cached != null) return cached;
            throw e;
        }
    }

    private String cacheKey() {
        Map<String, String> kept = new TreeMap<>();
        for (String[] p : params) if (!RxHttpPlugins.isExcludedKey(p[0])) kept.put(p[0], p[1]);
        return method + " " + getUrl() + " " + kept;
    }
}
