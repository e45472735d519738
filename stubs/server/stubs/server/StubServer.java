// Stand-in for the app's own server, which can't be had: a JDK HTTP server on loopback, on the port of the
// base_url string resource. Each endpoint answers in the shape the app's models read, computed from the
// request's form values and from the settings below, which a test or the start command may change.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public final class StubServer {
    public static final int PORT = 18089;
    static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static StubServer running;

    /** Ad config: 1 blocks ads; isShowSplashAd 1 turns the splash off. */
    public int closeAd = 0;
    public int isShowSplashAd = 0;
    public String adAppId = "5000001";
    /** Requests to answer with HTTP 500 before answering normally (a test's way to make calls fail). */
    public int adConfigFailures = 0;
    /** Switches. */
    public boolean ifNeedVip = false;
    public int payMethod = 1;
    /** The newest version: a smaller versionCode gets the update; isRenew 1 makes it forced. */
    public int latestVersionCode = 190;
    public int isRenew = 0;

    private final HttpServer server;
    private final Map<String, Function<Map<String, String>, String>> routes = new LinkedHashMap<>();
    public final Map<String, Integer> hits = new LinkedHashMap<>();
    /** The headers of the last request to each path. */
    public final Map<String, Map<String, String>> headers = new LinkedHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        routes.put("/api/queryAdIdByPackage", this::adConfig);
        routes.put("/api/switch/getSwitchValueByParam", this::switches);
        routes.put("/api/appIsRenew", this::appIsRenew);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                throw e;
            }
        });
        server.start();
    }

    /** The running server, started on first use; its settings are reset on each call. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) running = new StubServer();
        StubServer s = running;
        s.closeAd = 0;
        s.isShowSplashAd = 0;
        s.adConfigFailures = 0;
        s.ifNeedVip = false;
        s.payMethod = 1;
        s.latestVersionCode = 190;
        s.isRenew = 0;
        s.hits.clear();
        s.headers.clear();
        return s;
    }

    private String adConfig(Map<String, String> form) {
        if (adConfigFailures > 0) {
            adConfigFailures--;
            return null;
        }
        boolean known = form.getOrDefault("packageName", "").startsWith("tai.profile.picture.");
        return "{\"code\":" + (known ? 200 : 400) + ",\"status\":1,\"adAppId\":\"" + adAppId + "\",\"splashCodeId\":\"887000001\","
                + "\"bannerCodeId\":\"947000001\",\"videoCodeId\":\"947000002\",\"dialogCodeId\":\"947000003\","
                + "\"closeAd\":" + closeAd + ",\"isShowSplashAd\":" + isShowSplashAd + ",\"adGeneralMode\":0,\"vacationNormal\":0,\"umengId\":\"\"}";
    }

    private String switches(Map<String, String> form) {
        return "{\"code\":200,\"msg\":\"ok\",\"data\":{\"payReferer\":\"" + BASE + "\",\"payMethod\":" + payMethod
                + ",\"wxPayMethod\":1,\"if_need_vip\":" + ifNeedVip + "}}";
    }

    private String appIsRenew(Map<String, String> form) {
        // The form values of this url arrive RSA-encrypted; the versionCode header is plain.
        int sent = Integer.parseInt(form.getOrDefault("@versioncode", "0"));
        if (sent >= latestVersionCode) return "{\"code\":201,\"msg\":\"已是最新版本\"}";
        return "{\"code\":200,\"msg\":\"ok\",\"obj\":{\"appName\":\"证件照\",\"isRenew\":" + isRenew + ",\"apkUrl\":\""
                + BASE + "download/app-" + latestVersionCode + ".apk\",\"versionName\":\"" + latestVersionCode / 100 + "."
                + latestVersionCode / 10 % 10 + "." + latestVersionCode % 10 + "\",\"renewContent\":\"修复已知问题\"}}";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        Map<String, String> form = parse(ex.getRequestURI().getRawQuery());
        form.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        Map<String, String> h = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> h.put(k.toLowerCase(), v.get(0)));
        headers.put(path, h);
        h.forEach((k, v) -> form.put("@" + k, v));
        Function<Map<String, String>, String> route = routes.get(path);
        String body = route == null ? null : route.apply(form);
        byte[] bytes = (body == null ? "{\"code\":500,\"msg\":\"error\"}" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(route == null ? 404 : body == null ? 500 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
