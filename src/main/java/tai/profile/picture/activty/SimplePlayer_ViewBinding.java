package tai.profile.picture.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import tai.profile.picture.R;

public class SimplePlayer_ViewBinding implements Unbinder {
  /**
   * The layout must have R.id.topbar, R.id.video_player and R.id.bannerView, of these exact types.
   */
  public SimplePlayer_ViewBinding(SimplePlayer target, View source) {
    target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.videoPlayer = c.c(source, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
    target.bannerView = c.c(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
  }

}
