/*
 * Tests the start-up chain StartActivity → consent dialog → LauncherActivity → MainActivity
 * against StubServer, whose fields let a test set failures or flags and read per-path hit counts.
 * showConsent, press and startToMain are static so StartApp can reuse them. The tests check the
 * ad-id request count, a catalogue that is imported only once, reaching the main screen despite
 * failed ad-config calls, the closeAd flag and declining consent.
 */
package tai.profile.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.core.core.ad.AdConfig;

import org.litepal.LitePal;

import tai.profile.picture.activity.LauncherActivity;
import tai.profile.picture.entity.IdPhotoModel;
import tai.profile.picture.activity.MainActivity;
import tai.profile.picture.activity.StartActivity;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * Kept from setUp so tests can set adConfigFailures or closeAd before start-up and read hits
     * afterwards.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AppDriver.freshStart();
    }

    static StartActivity showConsent() {
        // resumed at once, as the system does, before the start-up work has set ready
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // Polls until the activity reports ready; only then does the test press a button in the
        // latest dialog.
        AppDriver.waitFor(() -> start.get().getReady());
        return start.get();
    }

    static void press(String text) {
        // The consent dialog is taken as the most recently shown dialog, and the assertion fails
        // with "no dialog" if none was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Clicks the first view whose text matches, then lets the resulting work run.
        AppDriver.findByText(dialog.getWindow().getDecorView(), text).get(0).performClick();
        AppDriver.idle();
    }

    @Test
    public void acceptingConsentOpensMainScreenWithFiveTabs() {
        MainActivity main = startToMain();
        assertEquals(5, ((QMUITabSegment) main.findViewById(R.id.tabs)).getTabCount());
        // Start-up asks for the ad id exactly once when nothing fails.
        assertEquals(1, (int) server.hits.get("/api/queryAdIdByPackage"));
    }

    static MainActivity startToMain() {
        StartActivity start = showConsent();
        press("同意");
        // openNext follows StartActivity's launch of LauncherActivity, and openWhenStarted follows
        // that one into MainActivity.
        MainActivity main = AppDriver.openWhenStarted(AppDriver.openNext(start));
        AppDriver.waitFor(() -> ((QMUITabSegment) main.findViewById(R.id.tabs)).getTabCount() == 5);
        return main;
    }

    @Test
    public void catalogueIsImportedOnce() {
        startToMain();
        int first = LitePal.findAll(IdPhotoModel.class).size();
        // a later start finds the flag and leaves the catalogue alone
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitFor(() -> ((QMUITabSegment) again.findViewById(R.id.tabs)).getTabCount() == 5);
        // The first start imports 20 catalogue rows, and the lines below check that 5 of them have
        // type 1.
        assertEquals(20, first);
        assertEquals(first, LitePal.findAll(IdPhotoModel.class).size());
        assertEquals(5, LitePal.where("type=?", "1").find(IdPhotoModel.class).size());
    }

    @Test
    public void adConfigFailingThreeTimesStillReachesMain() {
        // The server answers three ad-config requests with failures; the three hits counted
        // afterwards show the app still reached the main screen.
        server.adConfigFailures = 3;
        startToMain();
        assertEquals(3, (int) server.hits.get("/api/queryAdIdByPackage"));
    }

    @Test
    public void closeAdBlocksAds() {
        // The static flag is cleared first, so the assertion cannot pass on a value left over from
        // earlier work.
        AdConfig.adsBlocked = false;
        server.closeAd = 1;
        startToMain();
        assertTrue(AdConfig.adsBlocked);
    }

    @Test
    public void decliningConsentClosesTheApp() {
        StartActivity start = showConsent();
        press("不同意");
        assertTrue(start.isFinishing());
        // Declining finishes StartActivity without launching anything, so the chain stops at
        // consent.
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }
}
