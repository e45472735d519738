/*
 * Entry page that asks PermissionHelper for permissions and then opens LauncherActivity, finishing
 * itself on each path.
 */
package tai.profile.picture.activty;

import android.content.Intent;

import tai.profile.picture.R;
import tai.profile.picture.base.BaseActivity;
import com.app.base.common.util.permission.PermissionHelper;

public class StartActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    public void init() {
        // When requestPermissions returns true, the outcome arrives through this callback: granted
        // opens LauncherActivity, and denied just closes this page.
        boolean flag = PermissionHelper.requestPermissions(StartActivity.this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startActivity(new Intent(baseActivity, LauncherActivity.class));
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
