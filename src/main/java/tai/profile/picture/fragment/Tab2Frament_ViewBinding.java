/*
 * Fills Tab2Frament's six view fields by id using required, type-checked lookups. A missing id or
 * a view of the wrong class makes the constructor throw, and no click listeners are wired.
 */
package tai.profile.picture.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import tai.profile.picture.R;

public class Tab2Frament_ViewBinding implements Unbinder {
    public Tab2Frament_ViewBinding(Tab2Frament fragment, View view) {
        // Each call checks the found view against the given class and uses the quoted text in its
        // error message.
        fragment.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        fragment.stlMore = Utils.findRequiredViewAsType(view, R.id.stl_more, "field 'stlMore'", SlidingTabLayout.class);
        fragment.llTop = Utils.findRequiredViewAsType(view, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        fragment.qvpMore = Utils.findRequiredViewAsType(view, R.id.qvp_more, "field 'qvpMore'", QMUIViewPager.class);
        fragment.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        fragment.bannerView2 = Utils.findRequiredViewAsType(view, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    }

    /**
     * Empty, so the bound fields keep their references after unbind.
     */
    @Override
    public void unbind() {
    }
}
