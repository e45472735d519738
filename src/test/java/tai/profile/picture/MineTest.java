/*
 * Covers the profile page and the screens it leads to. The areas are: where PrivacyActivity loads
 * each policy from, the personalised-ads switch, the customer-service row, the lifetime of the
 * page's refresh handler, dialogs shown twice, image targets sharing one view, banner requests and
 * the update dialog. A StubServer is started and AppDriver.freshStart is called before every test.
 * Fields such as policyAvailable, latestVersionCode and isRenew are flipped mid-test to change
 * what later requests see. Row clicks go through mineRows, which forces a layout so the row view
 * holders exist.
 */
package tai.profile.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.auth.login.AccountManager;
import app.core.core.ad.AdConfig;
import app.core.core.ad.AdSdkHelper;
import app.mine.MineFragment;
import stubs.server.StubServer;
import tai.profile.picture.activity.MainActivity;
import tai.profile.picture.activity.MoreActivity;
import tai.profile.picture.activity.PrivacyActivity;
import tai.profile.picture.ad.AdActivity;
import tai.profile.picture.loginAndVip.ui.LoginActivity;
import tai.profile.picture.util.CheckVersionUtils;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AppDriver.freshStart();
    }

    /**
     * Builds a new PrivacyActivity with the given type extra, waits until its WebView has loaded
     * some URL and returns that URL. Because each call makes a fresh activity, a later call sees
     * any server state changed in between.
     */
    private static String policyUrl(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webView);
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void privacyPolicyComesFromTheServerOrTheBundledPage() throws Exception {
        server.policyAvailable = false;
        // With the stub refusing, type 0 falls back to the bundled asset page; once the stub
        // answers, the server's page is loaded instead.
        assertEquals("file:///android_asset/privacy_policy.html", policyUrl(0));
        server.policyAvailable = true;
        assertEquals("http://127.0.0.1:18089/policy/privacy.html", policyUrl(0));
        // once answered, a refusing server is covered by the cached answer
        server.policyAvailable = false;
        assertEquals("http://127.0.0.1:18089/policy/privacy.html", policyUrl(0));
    }

    @Test
    public void purchaseAgreementIsTheBundledVipPage() {
        // Type 2 maps to the bundled vip page and type 1 to the bundled user agreement.
        assertEquals("file:///android_asset/vip.html", policyUrl(2));
        assertEquals("file:///android_asset/user_agreement.html", policyUrl(1));
    }

    /**
     * RecyclerView only creates view holders during layout. Measuring it and laying it out at 1080
     * by 1920 makes findViewHolderForAdapterPosition return holders for the rows the tests click.
     */
    private static RecyclerView mineRows(MainActivity main) {
        RecyclerView rows = AppDriver.page(main, MineFragment.class).requireView().findViewById(R.id.recycler_mine);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    @Test
    public void personalisedAdsSwitchPersists() {
        MainActivity main = AppDriver.main();
        RecyclerView rows = mineRows(main);
        // The page shows six rows, and the last one, at position 5, toggles personalised ads.
        assertEquals(6, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(5).itemView.performClick();
        AppDriver.idle();
        assertFalse(AdSdkHelper.isAdNoticeOpen());
        // The preference is read with a default of true, so a missing write fails the test just as
        // a wrong value would.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true));
    }

    @Test
    public void customerServiceAsksForALoginThenSaysItCannotBeReached() {
        MainActivity main = AppDriver.main();
        // Row 2 first routes a logged-out user to LoginActivity. After login, the same row must
        // show the 在线客服暂时无法连接 toast.
        mineRows(main).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppDriver.login(false);
        mineRows(main).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("在线客服暂时无法连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineRefreshLoopEndsWithThePage() throws Exception {
        // The controller is kept so the activity can be destroyed later in the same test.
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for all five tabs, so the MineFragment page exists before it is looked up.
        AppDriver.waitFor(() -> ((com.qmuiteam.qmui.widget.tab.QMUITabSegment) main.get().findViewById(R.id.tabs)).getTabCount() == 5);
        MineFragment mine = AppDriver.page(main.get(), MineFragment.class);
        // refreshHandler is not reachable from the test, so it is read through reflection after
        // setAccessible.
        java.lang.reflect.Field field = MineFragment.class.getDeclaredField("refreshHandler");
        field.setAccessible(true);
        android.os.Handler refresh = (android.os.Handler) field.get(mine);
        // While the page is alive a message with this code must be queued. Destroying the activity
        // must remove it, so the loop stops with the page.
        assertTrue(refresh.hasMessages(0x102));
        main.destroy();
        assertFalse(refresh.hasMessages(0x102));
    }

    @Test
    public void pageDialogsShownTwiceAllClose() {
        MineFragment mine = AppDriver.page(AppDriver.main(), MineFragment.class);
        mine.showLoadingDialog(mine.requireView(), "加载中");
        // The first instance of each dialog is kept so the test can check that showing it again
        // leaves no earlier copy open.
        android.app.Dialog firstLoading = mine.loadingDialog;
        mine.showLoadingDialog(mine.requireView(), "加载中");
        mine.showPermissionDialog("需要权限");
        android.app.Dialog firstAsk = mine.permissionDialog;
        mine.showPermissionDialog("需要权限");
        // Only the permission dialog is dismissed explicitly. Idling the main looper for two
        // seconds lets delayed work run, after which neither first instance may still be showing.
        mine.dismissPermissionDialog();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(firstLoading.isShowing());
        assertFalse(firstAsk.isShowing());
    }

    @Test
    public void chatImageViewShowsOnlyItsLatestPicture() {
        android.widget.ImageView view = new android.widget.ImageView(RuntimeEnvironment.getApplication());
        // Two BitmapTargets are made for the same ImageView, and the bitmap is then delivered to
        // the older one.
        app.kf.imageload.BitmapTarget older = new app.kf.imageload.BitmapTarget(null, view, null);
        new app.kf.imageload.BitmapTarget(null, view, null);
        new app.kf.imageload.ImageSetRunnable(older, android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)).run();
        // The view must stay without a drawable, because only the latest target's picture may be
        // shown.
        assertEquals(null, view.getDrawable());
    }

    @Test
    public void bannerIsRequestedUnlessVipOrAdModeFive() {
        // With adMode 5, building MoreActivity must leave AdActivity.lastAdShowTime at 0, meaning
        // no banner was requested.
        AdConfig.adMode = 5;
        Robolectric.buildActivity(MoreActivity.class).setup();
        assertEquals(0, AdActivity.lastAdShowTime);
        AdConfig.adMode = 1;
        // With mode 1, a VIP login still keeps the value at 0. Only after logout does building
        // MoreActivity set it above 0.
        AppDriver.login(true); // a VIP turns ads off
        Robolectric.buildActivity(MoreActivity.class).setup();
        assertEquals(0, AdActivity.lastAdShowTime);
        AccountManager.getInstance().logout();
        Robolectric.buildActivity(MoreActivity.class).setup();
        assertTrue(AdActivity.lastAdShowTime > 0);
    }

    @Test
    public void olderVersionGetsTheUpdateDialogForcedWhenTheServerSays() {
        Robolectric.buildActivity(MoreActivity.class).setup();
        // The stub reports latestVersionCode 200, which must bring up a 版本更新 dialog that can be
        // cancelled while isRenew is unset.
        server.latestVersionCode = 200;
        CheckVersionUtils.INSTANCE.checkAppVersion(code -> kotlin.Unit.INSTANCE);
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        // Once isRenew is 1, the next check must show a new dialog that cannot be cancelled.
        // Waiting for a dialog other than the first avoids reading the old one again.
        server.isRenew = 1;
        CheckVersionUtils.INSTANCE.checkAppVersion(code -> kotlin.Unit.INSTANCE);
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }
}
