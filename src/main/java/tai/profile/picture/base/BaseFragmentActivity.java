/*
 * Fragment-host counterpart of BaseActivity with the same onCreate order: status bar mode, slide
 * transition, beforeSetContentView, layout, ButterKnife bind, then init. It uses the same 1025
 * request-code routing. It has no methods to show dialogs or to register with EventBus. onDestroy
 * unregisters this instance if registered and cancels whatever the two dialog fields hold.
 */
package tai.profile.picture.base;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;

import tai.profile.picture.R;

public abstract class BaseFragmentActivity extends QMUIFragmentActivity {

    /**
     * Nothing here assigns these fields; only subclasses or outside code do, and onDestroy cancels
     * and clears them.
     */
    public QMUITipDialog dialog;
    public QMUITipDialog progressDialog;

    public abstract void init();

    public abstract int getLayoutId();

    public void beforeSetContentView() {
    }

    public void turnSystemPermissionBack() {
        System.out.println("BaseFragmentActivity-turnSystemPermissionBack");
    }

    public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean shouldUseLightStatusBar() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025: coming back from the system permission page
        if (requestCode == 1025) {
            turnSystemPermissionBack();
        } else {
            onOtherActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldUseLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        beforeSetContentView();

        // Layout first, then bind, then init, so init sees bound views.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        // Unregisters only when something registered this instance.
        if (EventBus
                .getDefault()
                .isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }

    }

}
