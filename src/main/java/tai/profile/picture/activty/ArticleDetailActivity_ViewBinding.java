/*
 * Binds ArticleDetailActivity's top bar, progress web view and banner container by id. Each lookup
 * throws if the view is missing or of the wrong type, so the layout must provide all three.
 */
package tai.profile.picture.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;
import tai.profile.picture.view.ProgressWebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
  }

  /**
   * Leaves all three bound fields set on unbind.
   */
  @Override
  public void unbind() {
  }

}
