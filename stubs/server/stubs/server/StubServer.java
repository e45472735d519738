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
    /** Account answers: the code register answers with (1: the account exists). */
    public int registerCode = 200;
    /** Policy: whether api/getPolicyInfo answers. */
    public boolean policyAvailable = true;
    /** Orders a test marked paid (billing is a stand-in: every other order stays unpaid). */
    private final java.util.Set<String> paidOrders = new java.util.HashSet<>();
    private String lastOrder = "";

    private final HttpServer server;
    private volatile boolean stopped;
    private final Map<String, Function<Map<String, String>, String>> routes = new LinkedHashMap<>();
    public final Map<String, Integer> hits = new LinkedHashMap<>();
    /** The headers of the last request to each path. */
    public final Map<String, Map<String, String>> headers = new LinkedHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        routes.put("/api/queryAdIdByPackage", this::adConfig);
        routes.put("/api/queryConfigByKey", this::keyConfig);
        routes.put("/api/switch/getSwitchValueByParam", this::switches);
        routes.put("/api/appIsRenew", this::appIsRenew);
        // Sign-in service stand-in: the form values of these urls arrive RSA-encrypted and cannot be
        // read here, so every answer is a made-up user who is never VIP unless a paid order says so.
        routes.put("/api/doLoginOnNew", f -> userAnswer(200));
        routes.put("/api/doRegisterOnNew", f -> userAnswer(registerCode));
        routes.put("/api/updatePswOnNew", f -> userAnswer(200));
        routes.put("/api/userIsVip", f -> userAnswer(200));
        routes.put("/api/delAccount", f -> "{\"code\":200,\"msg\":\"ok\"}");
        routes.put("/api/getPolicyInfo", f -> policyAvailable ? "{\"code\":200,\"obj\":{\"pageUrl\":\"policy/privacy.html\"}}" : null);
        routes.put("/api/getPolicy", f -> policyAvailable ? "{\"code\":200,\"obj\":{\"privContent\":\"&lt;h3&gt;隐私政策&lt;/h3&gt;\"}}" : null);
        routes.put("/article/1.html", f -> "<html><body><div class=\"single-content\"><h2>证件照拍摄指南</h2>"
                + "<p>正视镜头，露出双耳。<a href=\"/x\">链接</a></p></div><div class=\"reply-read\">评论</div></body></html>");
        routes.put("/policy/privacy.html", f -> "<html><body><h3>隐私政策</h3><p>服务器上的隐私政策。</p></body></html>");
        // Billing stand-in: prices, the sale, and orders that stay unpaid until markPaid.
        routes.put("/api/queryVipPriceByKey", f -> "{\"code\":200,\"obj\":["
                + "{\"id\":1,\"accName\":\"月度会员\",\"productKey\":\"month\",\"productPrice\":\"18\",\"productOriginalPrice\":\"30\",\"zPrice\":\"12\",\"isSelect\":0},"
                + "{\"id\":2,\"accName\":\"永久会员\",\"productKey\":\"forever\",\"productPrice\":\"48\",\"productOriginalPrice\":\"98\",\"zPrice\":\"38\",\"isSelect\":1}]}");
        routes.put("/api/vip/queryActivityConfig", f -> "{\"code\":200,\"obj\":{\"activeName\":\"限时优惠\",\"activeType\":1,\"downTimeMills\":0},\"couponList\":[]}");
        routes.put("/wxPayOnConfig/createOrderOnPackageName", f -> {
            lastOrder = f.getOrDefault("code", "");
            return "{\"code\":200,\"data\":{\"appId\":\"wx0000000000000000\",\"partnerId\":\"1\",\"prepayId\":\"p" + lastOrder
                    + "\",\"packageValue\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"timeStamp\":\"0\",\"sign\":\"s\"}}";
        });
        routes.put("/wxPayOnConfig/queryOrderStatusOnPackageName", f -> "{\"code\":200,\"data\":{\"trade_state\":\""
                + (paidOrders.contains(f.getOrDefault("orderCode", "")) ? "SUCCESS" : "NOTPAY") + "\"}}");
        routes.put("/orderApi/getOrderStatus", f -> "{\"code\":200,\"data\":" + (paidOrders.contains(f.getOrDefault("orderNo", "")) ? 2 : 1) + "}");
        routes.put("/wxPayOnConfig/viewNewOnLoading", f -> {
            lastOrder = f.getOrDefault("code", "");
            return "<html><body><h3>确认订单</h3><p>" + f.getOrDefault("name", "") + "</p></body></html>";
        });
        // Body segmentation stand-in: the token, and a foreground PNG made from the sent image.
        routes.put("/baidu/oauth/2.0/token", f -> "{\"access_token\":\"stub-token\",\"expires_in\":2592000}");
        routes.put("/baidu/rest/2.0/image-classify/v1/body_seg", f -> {
            String png = Images.foreground(f.getOrDefault("image", ""));
            return png == null ? "{\"error_code\":216201,\"error_msg\":\"image format error\"}" : "{\"foreground\":\"" + png + "\",\"log_id\":1}";
        });
        server.createContext("/__shutdown", ex -> {
            stopped = true;
            ex.sendResponseHeaders(200, -1);
            ex.close();
            new Thread(() -> server.stop(0)).start();
        });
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

    /**
     * The running server, started on first use; its settings are reset on each call. A server of
     * another Robolectric sandbox (another class loader) holding the port is asked to stop first.
     */
    public static synchronized StubServer start() throws IOException {
        if (running == null || running.stopped) {
            running = null;
            for (int attempt = 0; running == null; attempt++) {
                try {
                    running = new StubServer();
                } catch (java.net.BindException e) {
                    if (attempt == 20) throw e;
                    try {
                        new java.net.URL(BASE + "__shutdown").openStream().close();
                    } catch (IOException ignored) {
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                        throw new IOException(ie);
                    }
                }
            }
        }
        StubServer s = running;
        s.closeAd = 0;
        s.isShowSplashAd = 0;
        s.adConfigFailures = 0;
        s.ifNeedVip = false;
        s.payMethod = 1;
        s.latestVersionCode = 190;
        s.isRenew = 0;
        s.registerCode = 200;
        s.policyAvailable = true;
        s.paidOrders.clear();
        s.lastOrder = "";
        s.hits.clear();
        s.headers.clear();
        return s;
    }

    /** Marks an order paid; a test's own call is the only way an order becomes paid. */
    public synchronized void markPaid(String orderNo) {
        paidOrders.add(orderNo);
    }

    /** The number of the order created last (by the app's pay page or its app-pay request). */
    public String lastOrder() {
        return lastOrder;
    }

    private String userAnswer(int code) {
        boolean vip = !paidOrders.isEmpty();
        String order = paidOrders.isEmpty() ? "" : paidOrders.iterator().next();
        return "{\"code\":" + code + ",\"msg\":\"" + (code == 1 ? "账号已存在" : "ok") + "\",\"obj\":{\"id\":\"10001\",\"username\":\"user10001\","
                + "\"nickName\":\"用户10001\",\"loginType\":\"1\",\"isVip\":" + (vip ? 1 : 0) + ",\"vipType\":\"" + (vip ? "1" : "")
                + "\",\"vipDay\":\"" + (vip ? "30" : "") + "\",\"orderNo\":\"" + order + "\"}}";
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

    /** The old launcher's key-value app config: the app name, per-store values, the ad interval in minutes. */
    private String keyConfig(Map<String, String> form) {
        boolean known = "tai.profile.picture".equals(form.get("key"));
        return "{\"code\":" + (known ? 200 : 400) + ",\"closeAd\":" + closeAd + ",\"vacation\":1,\"obj\":{\"appName\":\"证件照\","
                + "\"status\":\"1\",\"baidu\":\"3\",\"huawei\":\"1.0\",\"vivo\":\"1.0\",\"xiaomi\":\"1.0\",\"oppo\":\"1.0\",\"three\":\"1.0\"}}";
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
        if (path.startsWith("/example-bucket/")) {
            byte[] png = Images.placeholder();
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.getResponseHeaders().set("ETag", "\"stub\"");
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(200, -1);
                ex.close();
            } else {
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(png);
                }
            }
            return;
        }
        Function<Map<String, String>, String> route = routes.get(path);
        String body = route == null ? null : route.apply(form);
        byte[] bytes = (body == null ? "{\"code\":500,\"msg\":\"error\"}" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".html") || path.contains("viewNewOnLoading") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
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
