/*
 * Static about screen that sets the top bar title, adds a back button which closes the screen, and
 * shows a fixed version label.
 */
package tai.profile.picture.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;
import tai.profile.picture.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    public int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    public void init() {
        topBar.setTitle("关于我们");
        // The left image button is given the right-button id; its click only finishes this
        // activity.
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn)
                .setOnClickListener(
                        view -> onBackClick(view)
                );
        version.setText("V1.1");
    }

    private void onBackClick(View view) {
        finish();
    }

}
