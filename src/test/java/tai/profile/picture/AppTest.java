/*
 * Sends a form POST through RxHttp to a relative path while a StubServer is running. It checks
 * that the reply carries code 201 and that the server saw three headers: the package name, a
 * versioncode of 190 (the same number as the form field) and ServiceConfig.signSuffix.
 */
package tai.profile.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void requestsCarryTheAppHeadersToTheBaseUrl() {
        String body = RxHttp.postForm("api/appIsRenew").add("versionCode", 190).asString().blockingFirst();
        assertTrue(body, body.contains("\"code\":201"));
        // The stub keys recorded headers by request path, and this test reads them back with
        // lower-case names.
        Map<String, String> h = server.headers.get("/api/appIsRenew");
        assertEquals("tai.profile.picture", h.get("packagename"));
        assertEquals("190", h.get("versioncode"));
        assertEquals(app.auth.login.ServiceConfig.signSuffix, h.get("appid"));
    }
}
