/*
 * Fills AboutActivity's top bar and version fields from the layout by id; each view is required
 * and must match its declared type.
 */
package tai.profile.picture.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;

public class AboutActivity_ViewBinding implements Unbinder {

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  /**
   * Nothing is released on unbind; the fields stay set.
   */
  @Override
  public void unbind() {
  }

}
