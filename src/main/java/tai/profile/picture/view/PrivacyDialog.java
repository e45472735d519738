package tai.profile.picture.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * The consent dialog shown before the app starts. Once accepted it is not shown again.
 */
public class PrivacyDialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Shows the dialog unless the user has already agreed; returns whether it was shown.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (prefs.getBoolean("agreed", false)) {
            return false;
        }
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setTitle("用户协议和隐私政策");
        builder.setMessage("请您阅读并同意《用户协议》和《隐私政策》后开始使用。我们会按照协议收集和使用您的信息，用于证件照制作、账号和会员服务。");
        builder.addAction("不同意", (dialog, index) -> {
            dialog.dismiss();
            listener.onNegtiveClick();
        });
        builder.addAction("同意", (dialog, index) -> {
            prefs.edit().putBoolean("agreed", true).apply();
            dialog.dismiss();
            listener.onPositiveClick();
        });
        builder.show();
        return true;
    }
}
