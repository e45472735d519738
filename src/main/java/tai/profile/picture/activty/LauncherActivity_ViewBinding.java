/*
 * Binds LauncherActivity's splash container by id; the view is required and must be a FrameLayout.
 */
package tai.profile.picture.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tai.profile.picture.R;

public class LauncherActivity_ViewBinding implements Unbinder {

  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }

  /**
   * Leaves the container field set on unbind.
   */
  @Override
  public void unbind() {
  }

}
