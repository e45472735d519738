package app.auth.login;

import rxhttp.wrapper.param.RxHttp;

/**
 * The app's server settings: the appid sent with every request, and the analytics key, which the
 * ad config may replace.
 */
public class ServiceConfig {

    public static String signSuffix = "tai.profile.picture";

    public static String signSalt = "idphoto";

    /** Set once the server config has been read; the QQ contact switch is fetched only then. */
    public static boolean configLoaded = false;

    public static boolean supportQq = false;

    public static void fetchSupportQq() {
        RxHttp.postForm("api/switch/getSwitchValueByParam")
                .add("appid", signSuffix)
                .add("param", "supportQq")
                .asString()
                .subscribe(body -> supportQq = body.contains("\"1\""), e -> supportQq = false);
    }
}
