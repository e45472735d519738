package tai.profile.picture.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;

/**
 * Routes every listed click to viewClick. An id added here needs a matching case there, or its
 * click does nothing.
 */
public class SettingFragment_ViewBinding implements Unbinder {

    public SettingFragment_ViewBinding(SettingFragment fragment, View view) {
        fragment.topBar = c.c(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        // This view is both a bound field and a click target, so it is looked up once and used for
        // both.
        View qib_user_notice = c.b(view, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        fragment.qib_user_notice = c.a(qib_user_notice, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        qib_user_notice.setOnClickListener(new b() {
            public void a(View view) {
                fragment.viewClick(view);
            }
        });

        c.b(view, R.id.feedback, "method 'viewClick'").setOnClickListener(new b() {
            public void a(View view) {
                fragment.viewClick(view);
            }
        });

        c.b(view, R.id.policy, "method 'viewClick'").setOnClickListener(new b() {
            public void a(View view) {
                fragment.viewClick(view);
            }
        });
        c.b(view, R.id.layoutPrivacy, "method 'viewClick'").setOnClickListener(new b() {
            public void a(View view) {
                fragment.viewClick(view);
            }
        });

    }
}
