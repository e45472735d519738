/*
 * Exercises screens outside the main flow. These include background change and crop results saving
 * to the album, the VIP pay screens and a WebView order page. They also include the activities and
 * fragments of the activty package: about, feedback, privacy, settings, article, player, more,
 * camera, start chain, home and category pages. A StubServer is started and AppDriver.freshStart
 * is called before each test, and the server handle is kept so a test can mark an order as paid.
 * Tests build screens with Robolectric, AppDriver.open or the host helper. They act through views,
 * dialogs or direct handler calls, then check started intents, result codes, WebView loads or how
 * many files the app's image folder holds.
 */
package tai.profile.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.click.SharedPrefs;
import stubs.server.StubServer;
import tai.profile.picture.activity.ChangePicBgActivity;
import tai.profile.picture.activity.CropResultActivity;
import tai.profile.picture.loginAndVip.ui.VipCenterActivity;
import tai.profile.picture.loginAndVip.ui.VipPayActivity;
import tai.profile.picture.loginAndVip.ui.WechatPayActivity;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AppDriver.freshStart();
    }

    /**
     * Counts the files in App.getImgPath(). listFiles returns null when the folder does not exist
     * yet, and that counts as zero, so a first save reads as 0 then 1.
     */
    private static int albumSize() {
        File[] files = new File(App.getInstance().getImgPath()).listFiles();
        return files == null ? 0 : files.length;
    }

    @Test
    public void changeBackgroundCutsOutAndSavesToTheAlbum() throws Exception {
        // PhotoTest.picture writes a test JPEG, which is handed over by absolute path under the
        // Picture extra.
        File picture = PhotoTest.picture("old.jpg", Bitmap.CompressFormat.JPEG);
        ChangePicBgActivity a = AppDriver.open(ChangePicBgActivity.class, new Intent().putExtra("Picture", picture.getAbsolutePath()));
        // Simply opening the screen must already record one use under EditBgCount in RecordCount,
        // before anything is saved.
        assertEquals(1, new SharedPrefs(a, "RecordCount").getInt("EditBgCount", 0));
        // Waits until no dialog is showing, or none was ever shown, so that save is pressed only
        // after whatever dialog opened with the screen is gone.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        int before = albumSize();
        // Save is found by its visible text 保存 rather than by id. The activity must then finish
        // and add exactly one file to the album.
        AppDriver.findByText(a.getWindow().getDecorView(), "保存").get(0).performClick();
        AppDriver.waitFor(a::isFinishing);
        assertEquals(before + 1, albumSize());
    }

    @Test
    public void cropResultSavesForAVip() throws Exception {
        AppDriver.login(true);
        server.markPaid("paid-order"); // the server agrees that the user is VIP
        File picture = PhotoTest.picture("cropped.jpg", Bitmap.CompressFormat.JPEG);
        // The crop result screen takes both the picture path and a spec model, here the one
        // PhotoTest.oneInch builds.
        CropResultActivity a = AppDriver.open(CropResultActivity.class, new Intent().putExtra("Picture", picture.getAbsolutePath())
                .putExtra("IdPhotoModel", PhotoTest.oneInch()));
        int before = albumSize();
        AppDriver.findByText(a.getWindow().getDecorView(), "保存").get(0).performClick();
        AppDriver.waitFor(a::isFinishing);
        // For a VIP, a save must return RESULT_OK to the caller as well as finishing and adding
        // one album file.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(before + 1, albumSize());
    }

    @Test
    public void vipPayDialogShowsTheCachedGoodsAndAsksForTheAgreement() {
        AppDriver.login(false);
        VipCenterActivity centre = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        // The VIP centre is opened first and its two goods are waited for. VipPayActivity is then
        // asserted to hold the same two with no wait.
        AppDriver.waitFor(() -> ((RecyclerView) centre.findViewById(R.id.rvVipConfig)).getAdapter().getItemCount() == 2);
        VipPayActivity a = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rvVipConfig)).getAdapter().getItemCount());
        // vipBtnClick is called directly with the openVip view. With the agreement untouched, the
        // latest dialog must contain the 《购买协议》 reminder text.
        a.vipBtnClick(a.findViewById(R.id.openVip));
        AppDriver.idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(!AppDriver.findByText(tip.getWindow().getDecorView(), "请阅读并同意《购买协议》后再支付").isEmpty());
    }

    @Test
    public void oldAboutShowsTheVersion() {
        tai.profile.picture.activty.AboutActivity a = Robolectric.buildActivity(tai.profile.picture.activty.AboutActivity.class).setup().get();
        // The about screen must show V1.1 in its version view.
        assertEquals("V1.1", ((android.widget.TextView) a.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void oldFeedbackRefusesEmptyContent() {
        tai.profile.picture.activty.FeedbackActivity a = Robolectric.buildActivity(tai.profile.picture.activty.FeedbackActivity.class).setup().get();
        // Submitting with both fields empty must show the 请先填写意见或者联系方式 dialog.
        a.findViewById(R.id.btnSubmit).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.dialogSays("请先填写意见或者联系方式"));
        ((android.widget.EditText) a.findViewById(R.id.etContent)).setText("好用");
        ((android.widget.EditText) a.findViewById(R.id.etphonenum)).setText("13800000000");
        AppDriver.idle();
        // Once content and a phone number are filled in, the same button must finish the activity.
        a.findViewById(R.id.btnSubmit).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void oldPrivacyShowsTheServersPolicy() {
        Intent intent = new Intent().putExtra("type", 0);
        // Type 0 on this PrivacyActivity loads HTML text through loadDataWithBaseURL rather than a
        // URL. The test therefore waits on that record and checks the text for 隐私政策.
        tai.profile.picture.activty.PrivacyActivity a = AppDriver.open(tai.profile.picture.activty.PrivacyActivity.class, intent);
        WebView web = a.findViewById(R.id.webView);
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("隐私政策"));
    }

    @Test
    public void oldSettingsOpenFeedbackAndToggleThePersonalisedAds() {
        tai.profile.picture.fragment.SettingFragment a = Robolectric.buildActivity(tai.profile.picture.fragment.SettingFragment.class).setup().get();
        a.findViewById(R.id.feedback).performClick();
        assertEquals(tai.profile.picture.activty.FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        AppDriver.idle();
        a.findViewById(R.id.qib_user_notice).performClick();
        assertTrue(!app.core.core.ad.AdSdkHelper.isAdNoticeOpen());
    }

    @Test
    public void oldArticlePageShowsTheFetchedArticle() {
        tai.profile.picture.entity.ArticleModel model = new tai.profile.picture.entity.ArticleModel();
        // The model points at an article page on the stub. The loaded HTML must keep 证件照拍摄指南 while
        // containing neither 评论 nor any href.
        model.url = "http://127.0.0.1:18089/article/1.html";
        tai.profile.picture.activty.ArticleDetailActivity a = AppDriver.open(tai.profile.picture.activty.ArticleDetailActivity.class, new Intent().putExtra("model", model));
        WebView web = a.findViewById(R.id.webView);
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("证件照拍摄指南") && !html.contains("评论") && !html.contains("href"));
    }

    @Test
    public void oldPlayerPlaysTheNamedVideoAndBackCloses() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Writes a small file so the path handed over as rawId exists.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        Intent intent = new Intent().putExtra("title", "拍照教程").putExtra("rawId", clip.getAbsolutePath());
        tai.profile.picture.activty.SimplePlayer a = AppDriver.open(tai.profile.picture.activty.SimplePlayer.class, intent);
        com.xiao.nicevideoplayer.NiceVideoPlayer player = a.findViewById(R.id.video_player);
        // The player must already be playing, its VideoView must hold that path, and back must
        // finish the screen.
        assertTrue(player.isPlaying());
        assertEquals(clip.getAbsolutePath(), shadowOf(player.getVideoView()).getVideoURIString());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void wechatPayPageLoadsTheOrder() {
        String url = "http://127.0.0.1:18089/wxPayOnConfig/viewNewOnLoading?code=1";
        // The order URL is passed under OrderUrl and must be exactly what the WebView loads first.
        WechatPayActivity a = AppDriver.open(WechatPayActivity.class, new Intent().putExtra("OrderUrl", url));
        WebView web = a.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // with WeChat there, a link is loaded once, with the Referer, instead of by the WebView too
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installs a stub PackageInfo named com.tencent.mm in the shadow package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        android.net.Uri next = android.net.Uri.parse("http://127.0.0.1:18089/pay/next");
        // shouldOverrideUrlLoading is called directly with a hand-made main-frame GET request. A
        // true result means the client handled the link itself, and the last loaded URL must then
        // be the new link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return next; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        }));
        assertEquals(next.toString(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void oldMoreScreenOpensThePassedPageAndASizeOpensTheOldCamera() {
        AppDriver.grantPermissions();
        // The position extra, 2, selects both the page shown in qvp_more and the top bar title
        // 考试证件照.
        tai.profile.picture.activty.MoreActivity a = AppDriver.open(tai.profile.picture.activty.MoreActivity.class, new Intent().putExtra("position", 2));
        assertEquals("考试证件照", ((com.qmuiteam.qmui.widget.QMUITopBarLayout) a.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.qvp_more);
        assertEquals(2, pager.getCurrentItem());
        AppDriver.idle();
        // Page 2's fragment is reached through FragmentAdapter.getItem and must already have a
        // view. Its first row is expected to be the 身份证 spec.
        RecyclerView list = ((app.core.lib.adapter.FragmentAdapter) pager.getAdapter()).getItem(2).requireView().findViewById(R.id.recycler_more);
        AppDriver.tap(list, 0);
        Intent started = AppDriver.startedBy(a);
        assertEquals(tai.profile.picture.activty.PhotographActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("身份证", started.<tai.profile.picture.entity.IdPhotoModel>getParcelableExtra("IdPhotoModel").getTitle());
    }

    @Test
    public void oldMorePagesComeBackWhenTheScreenIsRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), tai.profile.picture.activty.MoreActivity.class).putExtra("position", 2);
        org.robolectric.android.controller.ActivityController<tai.profile.picture.activty.MoreActivity> more =
                Robolectric.buildActivity(tai.profile.picture.activty.MoreActivity.class, intent).setup();
        // recreate destroys and rebuilds the activity. The test only checks that AppDriver.page
        // still finds a MoreFragment on the rebuilt instance.
        more.recreate();
        AppDriver.page(more.get(), tai.profile.picture.fragment.MoreFragment.class);
    }

    @Test
    public void oldCameraCutsOutAnAlbumPickAndOpensTheEditor() throws Exception {
        tai.profile.picture.activty.PhotographActivity a = AppDriver.open(tai.profile.picture.activty.PhotographActivity.class, new Intent().putExtra("IdPhotoModel", PhotoTest.oneInch()));
        // The album button starts a pick, and PhotoTest.pick answers it with a test JPEG.
        a.photographBtnClick(a.findViewById(R.id.qib_ablum));
        PhotoTest.pick(a, PhotoTest.picture("old-pick.jpg", Bitmap.CompressFormat.JPEG));
        Intent edit = AppDriver.startedBy(a);
        // The camera must then start EditActivity from the activity package with an existing file
        // under path, and finish itself.
        assertEquals(tai.profile.picture.activity.EditActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(new File(edit.getStringExtra("path")).isFile());
        assertTrue(a.isFinishing());
    }

    @Test
    public void oldStartChainReadsTheAppConfigAndReachesItsMainScreen() {
        // StartActivity must finish at once and hand over to LauncherActivity, which in turn
        // starts MainActivity and finishes.
        tai.profile.picture.activty.StartActivity start = AppDriver.open(tai.profile.picture.activty.StartActivity.class, new Intent());
        assertTrue(start.isFinishing());
        tai.profile.picture.activty.LauncherActivity launcher = AppDriver.openNext(start);
        MainActivity main = AppDriver.openWhenStarted(launcher);
        assertTrue(launcher.isFinishing());
        // By the time the main screen is up, AdConfig.appName must be 证件照 and AD_REQUEST_TIMEOUT
        // must be 3 × 60 × 1000 = 180000 ms.
        assertEquals("证件照", app.core.core.ad.AdConfig.appName);
        assertEquals(3 * 60 * 1000, tai.profile.picture.ad.AdActivity.AD_REQUEST_TIMEOUT);
        // This main screen has two tabs, and its home page lists six sizes once they have loaded.
        assertEquals(2, ((com.qmuiteam.qmui.widget.tab.QMUITabSegment) main.findViewById(R.id.tabs)).getTabCount());
        RecyclerView sizes = AppDriver.page(main, tai.profile.picture.fragment.HomeFragment.class).requireView().findViewById(R.id.rv_size);
        AppDriver.waitFor(() -> sizes.getAdapter().getItemCount() == 6);
    }

    @Test
    public void oldMainOpensTheOldCameraAndItsCategoryTabsTurnThePages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // talkphoto goes straight to the activty PhotographActivity with the 小一寸 spec.
        main.findViewById(R.id.talkphoto).performClick();
        Intent started = AppDriver.startedBy(main);
        assertEquals(tai.profile.picture.activty.PhotographActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("小一寸", started.<tai.profile.picture.entity.IdPhotoModel>getParcelableExtra("IdPhotoModel").getTitle());
        android.view.View categories = AppDriver.page(main, tai.profile.picture.fragment.Tab2Frament.class).requireView();
        // The 生活其他 tab text must move the category pager to page 3.
        AppDriver.findByText(categories, "生活其他").get(0).performClick();
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) categories.findViewById(R.id.qvp_more)).getCurrentItem());
    }

    @Test
    public void oldHomeSizeAsksForALoginThenOpensTheCamera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sizes = AppDriver.page(main, tai.profile.picture.fragment.HomeFragment.class).requireView().findViewById(R.id.rv_size);
        AppDriver.waitFor(() -> sizes.getAdapter().getItemCount() == 6);
        // While logged out, tapping index 1 must open LoginActivity instead of the camera.
        AppDriver.tap(sizes, 1);
        assertFalse(AppDriver.visibleTexts(sizes).contains("tv_size"));
        assertEquals(tai.profile.picture.loginAndVip.ui.LoginActivity.class.getName(), AppDriver.startedBy(main).getComponent().getClassName());
        AppDriver.login(false);
        // lastClickTime is reset so the second tap is not dropped as a repeat of the first. The
        // tap then opens the activity package's PhotographActivity with the 二寸 spec.
        app.seg.core.api.util.RequestDebouncer.lastClickTime = 0;
        AppDriver.tap(sizes, 1);
        Intent started = AppDriver.startedBy(main);
        assertEquals(tai.profile.picture.activity.PhotographActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("二寸", started.<tai.profile.picture.entity.IdPhotoModel>getParcelableExtra("IdPhotoModel").getTitle());
    }

    /**
     * Hosts a fragment in a plain FragmentActivity. commitNow runs the transaction synchronously,
     * so the fragment's view exists as soon as this returns.
     */
    private static <T extends androidx.fragment.app.Fragment> T host(T page) {
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void oldPagesOutsideTheMainScreenPickMediaAndShowTheirTitles() throws Exception {
        tai.profile.picture.fragment.TestFragment page = host(new tai.profile.picture.fragment.TestFragment());
        // btn_pictures must request a pick that allows several items.
        page.requireView().findViewById(R.id.btn_pictures).performClick();
        Intent request = shadowOf(page.requireActivity()).getNextStartedActivityForResult().intent;
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        android.content.ClipData clip = android.content.ClipData.newRawUri("", android.net.Uri.fromFile(PhotoTest.picture("a.jpg", Bitmap.CompressFormat.JPEG)));
        clip.addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(PhotoTest.picture("b.jpg", Bitmap.CompressFormat.JPEG))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // receiveResult delivers two picked files as ClipData for the recorded request, and the
        // page must report 选择了2张图片.
        shadowOf(page.requireActivity()).receiveResult(request, Activity.RESULT_OK, picked);
        AppDriver.idle();
        assertTrue(AppDriver.dialogSays("选择了2张图片"));

        tai.profile.picture.fragment.Tab4Fragment quotes = host(new tai.profile.picture.fragment.Tab4Fragment());
        quotes.requireView().findViewById(R.id.topbar_right_btn).performClick();
        assertEquals("image/*", shadowOf(quotes.requireActivity()).getNextStartedActivityForResult().intent.getType());
        tai.profile.picture.fragment.Tab3Frament wallpapers = host(new tai.profile.picture.fragment.Tab3Frament());
        assertEquals("壁纸", ((com.qmuiteam.qmui.widget.QMUITopBarLayout) wallpapers.requireView().findViewById(R.id.topbar)).getTopBar().getTitle().toString());
    }

    @Test
    public void onlineServiceHostsTheChatPageAndBackCloses() {
        // The chat page sits in fl as a ChatFragment, and the top bar's back item must finish the
        // activity.
        tai.profile.picture.tinet.ui.OnlineServerActivity a = Robolectric.buildActivity(tai.profile.picture.tinet.ui.OnlineServerActivity.class).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl) instanceof tai.profile.picture.tinet.ui.ChatFragment);
        ((com.qmuiteam.qmui.widget.QMUITopBarLayout) a.findViewById(R.id.topBar)).getTopBar().findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void vipCentreOfAnotherVersionAsksForTheAgreementThenOpensTheOrderPage() {
        AppDriver.login(false);
        VipCenterActivity centre = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        // The VIP centre is opened first so its two goods are loaded. VipcenActivity is then
        // expected to show a price of 18.
        AppDriver.waitFor(() -> ((RecyclerView) centre.findViewById(R.id.rvVipConfig)).getAdapter().getItemCount() == 2);
        tai.profile.picture.loginAndVip.ui.VipcenActivity a = Robolectric.buildActivity(tai.profile.picture.loginAndVip.ui.VipcenActivity.class).setup().get();
        assertEquals("18", ((android.widget.TextView) a.findViewById(R.id.tvprice)).getText().toString());
        // The first pay press, with buyNow not selected, must show the 请先同意购买协议 dialog.
        a.findViewById(R.id.qibpay).performClick();
        assertTrue(AppDriver.dialogSays("请先同意购买协议"));
        a.findViewById(R.id.buyNow).setSelected(true);
        // Once buyNow is selected, the second press must start H5PayActivity with an OrderUrl
        // carrying amount=18, the shown price.
        a.findViewById(R.id.qibpay).performClick();
        Intent pay = AppDriver.startedBy(a);
        assertEquals(tai.profile.picture.loginAndVip.ui.H5PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("OrderUrl"), pay.getStringExtra("OrderUrl").contains("amount=18&"));
    }
}
