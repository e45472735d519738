package app.click;

import DeCbHu118DeCbHuf60u118.mRQdfu131mRQdfueb3u131;
import DeCbHu118DeCbHuf60u118.qUEMN0u132qUEMN0ud3au132.renlaNex.Dukdgcu100Dukdgcu42du100;
import DeCbHu118DeCbHuf60u118.qUEMN0u132qUEMN0ud3au132.x8QNou109x8QNou487u109.AgK7Xu117AgK7Xucf2u117_2;

import TorveZa.Dukdgcu100Dukdgcu42du100.Dukdgcu100Dukdgcu42du100.FHiQx2u105FHiQx2u1a2u105.RequestHeaderInterceptor;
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
        // Cookies are kept in RxHttpCookie under the external cache directory. If
        // getExternalCacheDir() returns null, File treats the name as a relative path.
        DeCbHu118DeCbHuf60u118.qUEMN0u132qUEMN0ud3au132.FHiQx2u105FHiQx2u1a2u105.Dukdgcu100Dukdgcu42du100 cookieJar =
                new DeCbHu118DeCbHuf60u118.qUEMN0u132qUEMN0ud3au132.FHiQx2u105FHiQx2u1a2u105.Dukdgcu100Dukdgcu42du100(
                        new File(application.getExternalCacheDir(), "RxHttpCookie"));


        // Application interceptors run in the order added, so LoggingInterceptor sees the headers
        // RequestHeaderInterceptor adds. Connect, read and write each time out after 10 seconds.
        AgK7Xu117AgK7Xucf2u117_2.DeCbHĘDeCbHའĘ(
                new OkHttpClient.Builder()
                        .cookieJar(cookieJar)
                        .connectTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(10L, TimeUnit.SECONDS)
                        .writeTimeout(10L, TimeUnit.SECONDS)

                        .addInterceptor(new RequestHeaderInterceptor())
                        .addInterceptor(new LoggingInterceptor())
                        .build()
        );

        AgK7Xu117AgK7Xucf2u117_2.LDnErĝLDnErഈĝ(true, true);
        // Responses are cached in RxHttpCache next to the cookie store. This mode reads the cache
        // only after the network request fails.
        mRQdfu131mRQdfueb3u131.x8QNoĉx8QNo҇ĉ(new File(application.getExternalCacheDir(),
                                "RxHttpCache"), 100000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        mRQdfu131mRQdfueb3u131.LcVY0ċLcVY0ʣċ("time");
    }
}
