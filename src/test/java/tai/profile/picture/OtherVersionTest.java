package tai.profile.picture;

import static org.junit.Assert.assertEquals;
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

    private static int albumSize() {
        File[] files = new File(App.getInstance().getImgPath2()).listFiles();
        return files == null ? 0 : files.length;
    }

    @Test
    public void changeBackgroundCutsOutAndSavesToTheAlbum() throws Exception {
        File picture = PhotoTest.picture("old.jpg", Bitmap.CompressFormat.JPEG);
        ChangePicBgActivity a = AppDriver.open(ChangePicBgActivity.class, new Intent().putExtra("Picture", picture.getAbsolutePath()));
        assertEquals(1, new SharedPrefs(a, "RecordCount").getInt2("EditBgCount", 0));
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        int before = albumSize();
        AppDriver.findByText(a.getWindow().getDecorView(), "保存").get(0).performClick();
        AppDriver.waitFor(a::isFinishing);
        assertEquals(before + 1, albumSize());
    }

    @Test
    public void cropResultSavesForAVip() throws Exception {
        AppDriver.login(true);
        server.markPaid("paid-order"); // the server agrees that the user is VIP
        File picture = PhotoTest.picture("cropped.jpg", Bitmap.CompressFormat.JPEG);
        CropResultActivity a = AppDriver.open(CropResultActivity.class, new Intent().putExtra("Picture", picture.getAbsolutePath())
                .putExtra("IdPhotoModel", PhotoTest.oneInch()));
        int before = albumSize();
        AppDriver.findByText(a.getWindow().getDecorView(), "保存").get(0).performClick();
        AppDriver.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(before + 1, albumSize());
    }

    @Test
    public void vipPayDialogShowsTheCachedGoodsAndAsksForTheAgreement() {
        AppDriver.login(false);
        VipCenterActivity centre = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        AppDriver.waitFor(() -> ((RecyclerView) centre.findViewById(R.id.rvVipConfig)).getAdapter().getItemCount() == 2);
        VipPayActivity a = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rvVipConfig)).getAdapter().getItemCount());
        a.vipBtnClick(a.findViewById(R.id.openVip));
        AppDriver.idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(!AppDriver.findByText(tip.getWindow().getDecorView(), "请阅读并同意《购买协议》后再支付").isEmpty());
    }

    @Test
    public void oldAboutShowsTheVersion() {
        tai.profile.picture.activty.AboutActivity a = Robolectric.buildActivity(tai.profile.picture.activty.AboutActivity.class).setup().get();
        assertEquals("V1.1", ((android.widget.TextView) a.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void oldFeedbackRefusesEmptyContent() {
        tai.profile.picture.activty.FeedbackActivity a = Robolectric.buildActivity(tai.profile.picture.activty.FeedbackActivity.class).setup().get();
        a.findViewById(R.id.btnSubmit).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.dialogSays("请先填写意见或者联系方式"));
        ((android.widget.EditText) a.findViewById(R.id.etContent)).setText("好用");
        ((android.widget.EditText) a.findViewById(R.id.etphonenum)).setText("13800000000");
        AppDriver.idle();
        a.findViewById(R.id.btnSubmit).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void oldPrivacyShowsTheServersPolicy() {
        Intent intent = new Intent().putExtra("type", 0);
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
        model.url = "http://127.0.0.1:18089/article/1.html";
        tai.profile.picture.activty.ArticleDetailActivity a = AppDriver.open(tai.profile.picture.activty.ArticleDetailActivity.class, new Intent().putExtra("model", model));
        WebView web = a.findViewById(R.id.webView);
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("证件照拍摄指南") && !html.contains("评论") && !html.contains("href"));
    }

    @Test
    public void oldPlayerPlaysTheNamedVideoAndBackCloses() {
        Intent intent = new Intent().putExtra("title", "拍照教程").putExtra("rawId", "http://127.0.0.1:18089/video.mp4");
        tai.profile.picture.activty.SimplePlayer a = AppDriver.open(tai.profile.picture.activty.SimplePlayer.class, intent);
        com.xiao.nicevideoplayer.NiceVideoPlayer player = a.findViewById(R.id.video_player);
        assertTrue(player.isPlaying());
        assertEquals("http://127.0.0.1:18089/video.mp4", shadowOf(player.getVideoView()).getVideoURIString());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void wechatPayPageLoadsTheOrder() {
        String url = "http://127.0.0.1:18089/wxPayOnConfig/viewNewOnLoading?code=1";
        WechatPayActivity a = AppDriver.open(WechatPayActivity.class, new Intent().putExtra("OrderUrl", url));
        WebView web = a.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
