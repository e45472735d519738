/*
 * Connects MainActivity's four annotated view fields to views in the inflated layout by id. Each
 * lookup is required, so a missing id or a view of another type fails at bind time rather than
 * leaving a null field.
 */
package tai.profile.picture;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MainActivity_ViewBinding implements Unbinder {


  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    target.talkphoto = Utils.findRequiredViewAsType(source, R.id.talkphoto, "field 'talkphoto'", QMUIAlphaImageButton.class);
  }

  /**
   * Empty, so the bound fields keep their view references after unbinding.
   */
  @Override
  public void unbind() {
  }

}
