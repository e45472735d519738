/*
 * Abstract base for QMUI fragments. onCreateView inflates the subclass layout, binds it with
 * ButterKnife and runs initData. onViewCreated then calls onFirstVisible only the first time for
 * this instance. Two tip dialogs are managed: a fail-icon message dialog that closes itself after
 * one second, and a loading dialog that stays until it is dismissed. onDestroy unregisters the
 * fragment from EventBus and cancels both dialogs. Registering with EventBus is opt-in, through
 * registerEventBus.
 */
package tai.profile.picture.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {
    public QMUITipDialog loadingDialog;
    public Activity activity;
    public Context appContext;
    /**
     * Kept on the instance, so recreating the view of the same fragment does not fire
     * onFirstVisible again.
     */
    public boolean firstVisible = true;
    public QMUITipDialog permissionDialog;

    public abstract int getLayoutId();

    public void dismissPermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View inflate) {
        super.onViewCreated(inflate);
        // 仅在第一次创建视图时回调
        if (firstVisible) {
            onFirstVisible();
            firstVisible = false;
        }
    }

    public void onFirstVisible() {

    }


    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog(View root, String msg) {
        // Each call closes and replaces loadingDialog. The delayed dismiss closes whichever dialog
        // is current after 1000 ms.
        dismissLoadingDialog();
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg).create();
        loadingDialog.show();
        // 1秒后自动关闭
        root.postDelayed(this::dismissLoadingDialog, 1000);
    }


    public void showPermissionDialog(String msg) {
        dismissPermissionDialog();
        // This dialog has no timer; it stays up until dismissPermissionDialog, another
        // showPermissionDialog call, or onDestroy.
        permissionDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(false);
        permissionDialog.show();
    }

    /**
     * 系统权限回执
     */
    public void turnSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 is routed to turnSystemPermissionBack; other codes reach only the
        // superclass.
        switch (requestCode) {
            // 系统权限回执
            case 1025:
                turnSystemPermissionBack();
                break;
        }
    }


    @Override
    public void onDestroy() {
        // The isRegistered check makes this a no-op for fragments that never called
        // registerEventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.cancel();
            // Nulling the fields makes any later dismiss call, such as a pending delayed dismiss,
            // do nothing.
            loadingDialog = null;
        }
        if (permissionDialog != null) {
            permissionDialog.cancel();
            permissionDialog = null;
        }

    }

    /**
     * 初始化，不要手动调用
     */
    @Override
    public View onCreateView() {
        // activity and appContext stay null until this runs.
        activity = getActivity();
        appContext = getContext();
        View inflate = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, inflate);
        // Runs after binding, so bound views are usable here, and before onViewCreated triggers
        // onFirstVisible.
        initData();
        return inflate;
    }

    public void initData() {
    }

}
