package tai.profile.picture.activty;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  /**
   * The layout must have R.id.webView as a WebView and R.id.topbar as a QMUITopBarLayout.
   */
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    target.webView = c.c(source, R.id.webView, "field 'webView'", WebView.class);
    target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
  }

}
