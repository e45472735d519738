/*
 * Butter Knife binding that finds R.id.splash_container in the given view and assigns it, as a
 * FrameLayout, to LauncherActivity's mSplashContainer; unbind does nothing.
 */
package tai.profile.picture.activity;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import tai.profile.picture.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
