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

import tai.profile.picture.activity.LauncherActivity;
import tai.profile.picture.activity.MainActivity;
import tai.profile.picture.activity.StartActivity;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AppDriver.grantPermissions();
    }

    static StartActivity showConsent() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).create();
        AppDriver.waitFor(() -> start.get().getReady());
        start.start().resume();
        AppDriver.idle();
        return start.get();
    }

    static void press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        AppDriver.findByText(dialog.getWindow().getDecorView(), text).get(0).performClick();
        AppDriver.idle();
    }

    @Test
    public void acceptingConsentOpensMainScreenWithFiveTabs() {
        StartActivity start = showConsent();
        press("同意");
        LauncherActivity launcher = AppDriver.openNext(start);
        MainActivity main = AppDriver.openWhenStarted(launcher);
        AppDriver.waitFor(() -> ((QMUITabSegment) main.findViewById(R.id.tabs)).getTabCount() == 5);
        assertEquals(1, (int) server.hits.get("/api/queryAdIdByPackage"));
    }

    @Test
    public void decliningConsentClosesTheApp() {
        StartActivity start = showConsent();
        press("不同意");
        assertTrue(start.isFinishing());
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }
}
