package tai.profile.picture.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.f_2;

import tai.profile.picture.R;
import tai.profile.picture.ad.AdActivity;

/**
 * Plays the video named by the "rawId" extra, with the "title" extra shown on both the top bar and
 * the controller.
 */
public class SimplePlayer extends AdActivity {
    @BindView
    QMUITopBarLayout topBar;
    @BindView
    NiceVideoPlayer videoPlayer;
    @BindView
    ViewGroup bannerView;

    /**
     * 初始化Player
     */
    private void initPlayer() {
        final String title = getIntent().getStringExtra("title");
        String rawId = getIntent().getStringExtra("rawId");
        topBar.v(title);
        // The right top bar button acts as back and closes the page.
        topBar.q(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(this::onBackClick);

        videoPlayer.setPlayerType(222);
        videoPlayer.l(rawId, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void setupViews() {
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        f_2.a().b();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // When videoPlayer.b() is true, back goes to videoPlayer.c() and the page stays open.
        if (videoPlayer != null && videoPlayer.b()) {
            videoPlayer.c();
        } else {
            super.doOnBackPressed();
        }
    }
}
