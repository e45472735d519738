package tai.profile.picture.activty;

import android.content.Intent;

import tai.profile.picture.R;
import tai.profile.picture.base.BaseActivity;
import tai.profile.picture.view.PermissionHelper;

public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void setupViews() {
        // When this returns true, one callback ends the page later. A denial finishes it without
        // opening LauncherActivity.
        boolean flag = PermissionHelper.requestPermissions(StartActivity.this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startActivity(new Intent(mActivity, LauncherActivity.class));
                finish();
            }

            @Override
            public void onDenied() {
                finish();
            }
        });
        // 返回 false 时直接进入启动页
        if (!flag) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }

    }
}
