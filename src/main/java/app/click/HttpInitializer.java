/*
 * Builds the one OkHttpClient that RxHttp uses for all requests. It sets up persistent cookies,
 * timeouts, header and logging interceptors, and a disk cache, with both stores kept under the
 * app's external cache directory. init must run once, before any RxHttp request is made.
 */
package app.click;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

import app.core.core.interceptor.RequestHeaderInterceptor;
import app.core.core.interceptor.LoggingInterceptor;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.wrapper.cahce.CacheMode;

public class HttpInitializer {

    static {
        new OkHttpClient.Builder().build();
    }

    public static void init(Application application) {
        CookieStore cookieJar = new CookieStore(new File(application.getExternalCacheDir(), "RxHttpCookie"));


        // Connect, read and write each time out after 10 seconds. The interceptors run in the
        // order added, so the header interceptor comes before the logging one.
        RxHttp.init(
                new OkHttpClient.Builder()
                        .cookieJar(cookieJar)
                        .connectTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(10L, TimeUnit.SECONDS)
                        .writeTimeout(10L, TimeUnit.SECONDS)

                        .addInterceptor(new RequestHeaderInterceptor())
                        .addInterceptor(new LoggingInterceptor())
                        .build()
        );

        RxHttp.setDebug(true, true);
        // The cache holds at most 100000 bytes. In this mode a request goes to the network and is
        // answered from the cache only when the network call fails.
        RxHttpPlugins.setCache(new File(application.getExternalCacheDir(),
                                "RxHttpCache"), 100000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // The "time" parameter is left out of the cache key, so requests that differ only in that
        // value share one cache entry.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
