/*
 * Binds SettingFragment's views by id. It fills the two fields and sends clicks on four views to
 * viewClick, each through a debouncing listener. Every lookup uses a required-view helper, so a
 * layout missing any of these ids fails when binding, not on first use.
 */
package tai.profile.picture.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;

public class SettingFragment_ViewBinding implements Unbinder {

    public SettingFragment_ViewBinding(SettingFragment fragment, View view) {
        fragment.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        // The description names both the field and the method, so the error text covers both uses
        // if the id is absent.
        View qib_user_notice = Utils.findRequiredView(view, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        fragment.qib_user_notice = Utils.castView(qib_user_notice, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap cannot flip the setting twice.
        qib_user_notice.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                fragment.viewClick(view);
            }
        });

        Utils.findRequiredView(view, R.id.feedback, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                fragment.viewClick(view);
            }
        });

        Utils.findRequiredView(view, R.id.policy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                fragment.viewClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.layoutPrivacy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                fragment.viewClick(view);
            }
        });

    }

    /**
     * Does nothing, so the fields and listeners set above stay in place after unbind.
     */
    @Override
    public void unbind() {
    }
}
