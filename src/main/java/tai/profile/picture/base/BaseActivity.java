/*
 * Abstract base screen that runs a fixed startup order: it sets the status bar mode and a slide-in
 * transition, calls a hook, inflates the subclass layout, binds views with ButterKnife, then calls
 * init. Activity results are routed by request code to either turnSystemPermissionBack or
 * onOtherActivityResult. Tip and alert dialogs share two fields: progressDialog for loading tips
 * and dialog for timed tips. onDestroy cancels both and unregisters from EventBus if
 * requestSystemPermission registered this instance.
 */
package tai.profile.picture.base;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;

import tai.profile.picture.R;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * Both are set to this in onCreate and are null before it; showAlertDialog builds its dialog
     * from context, so it needs onCreate to have run.
     */
    public Context context;
    public BaseActivity baseActivity;

    public QMUITipDialog progressDialog;
    /**
     * The delayed dismiss reads this field when it fires, so it closes whichever tip is stored at
     * that moment, not necessarily the one that started the timer.
     */
    public QMUITipDialog dialog;

    public abstract int getLayoutId();

    public abstract void init();

    /**
     * Runs before the layout is inflated and views are bound, so ButterKnife fields are still null
     * here.
     */
    public void beforeSetContentView() {
    }

    public void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Subclasses return false to get a dark status bar in onCreate.
     */
    public boolean shouldUseLightStatusBar() {
        return true;
    }

    // Registers this activity with the event hub once
    public void requestSystemPermission() {
        if (!EventBus
                .getDefault()
                .isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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

        context = this;
        baseActivity = this;
        // New screen slides in from the right and the old one out to the left; finish plays the
        // reverse.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        beforeSetContentView();

        // The layout must exist before bind, and bind must run before init, so init can use bound
        // views.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }


    /**
     * Each call closes the previous dialog and stores the new one in progressDialog, which
     * dismissProgressDialog closes.
     */
    public void showLoadingDialog(String mesage) {
        dismissProgressDialog();
        QMUITipDialog.Builder lDialogBuilder = new QMUITipDialog.Builder(this);
        lDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        lDialogBuilder.setTipWord(mesage);
        // create() with no argument leaves the tip cancelable by the user, unlike
        // showProgressDialog.
        progressDialog = lDialogBuilder.create();
        progressDialog.show();
    }


    /**
     * Modal message box: back and outside touches do not close it, only its single action does.
     * The argument is shown as the message under a fixed title. It is kept in no field, so
     * onDestroy does not close it.
     */
    public void showAlertDialog(String pTitle) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setTitle("提示");
        builder.setMessage(pTitle);
        builder.addAction("确定", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    public final void dismissAutoDialog() {
        // The null check covers a timer that fires after onDestroy has cleared the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showProgressDialog(String pMessage) {
        dismissProgressDialog();
        QMUITipDialog.Builder lDialogBuilder = new QMUITipDialog.Builder(this);
        lDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        lDialogBuilder.setTipWord(pMessage);
        // create(false) makes the tip non-cancelable, so only dismissProgressDialog or onDestroy
        // closes it.
        progressDialog = lDialogBuilder.create(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // The reference is kept after dismiss; it is cleared only in onDestroy.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showAutoDismissDialog(View pView, String pMessage) {
        QMUITipDialog.Builder lDialogBuilder = new QMUITipDialog.Builder(this);
        lDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        lDialogBuilder.setTipWord(pMessage);
        dialog = lDialogBuilder.create();
        dialog.show();
        // Posted on pView's message queue; about 1000 ms later it calls dismissAutoDialog.
        pView.postDelayed(this::dismissAutoDialog, 1000);
    }


    public void showEmptyProgress() {
        // Shows a spinner with no text through the non-cancelable progress path.
        showProgressDialog("");
    }

    public void showAutoDismissDialogFail(View pView, String pMessage) {
        QMUITipDialog.Builder lDialogBuilder = new QMUITipDialog.Builder(this);
        lDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        lDialogBuilder.setTipWord(pMessage);
        dialog = lDialogBuilder.create();
        dialog.show();
        pView.postDelayed(this::dismissAutoDialog, 1000);
    }

    public void showAutoDismissDialogWarn(View pView, String pMessage) {
        QMUITipDialog.Builder lDialogBuilder = new QMUITipDialog.Builder(this);
        lDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        lDialogBuilder.setTipWord(pMessage);
        dialog = lDialogBuilder.create();
        dialog.show();
        pView.postDelayed(this::dismissAutoDialog, 1000);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        // The check lets activities that never called requestSystemPermission pass without
        // unregistering.
        if (EventBus
                .getDefault()
                .isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
        // Cancelled and nulled so later dismiss calls or timers find nothing to close.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    public <T extends Parcelable> T readParcelableExtra(Intent intent, String key) {
        // A null intent yields null instead of a call on it.
        if (intent == null) {
            return null;
        }
        return intent.getParcelableExtra(key);
    }

    public <T extends Parcelable> T getParcelableExtra(String key) {
        // Reads from the intent that started this activity.
        return readParcelableExtra(getIntent(), key);
    }
}
