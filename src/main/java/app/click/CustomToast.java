package app.click;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tai.profile.picture.App;
import tai.profile.picture.R;

/**
 * Shows a centered short toast built from a custom layout with an icon and a message. The static
 * helpers each build a fresh instance on the application context and differ only in the icon.
 * initView must run before setIcon, setMessage, setDuration, setGravity or show, since each of
 * those uses a view or the toast that initView creates.
 */
public class CustomToast {

    public TextView textView;
    public Toast toast = null;
    public ImageView imageView;
    public Context context;

    public CustomToast(Context context) {
        this.context = context;
    }

    public static void showFirstTip(String msg) {
        // Each call builds a new Toast, so quick repeated calls show separate toasts one after
        // another.
        CustomToast customToast = new CustomToast(App.getInstance());
        customToast.initView();
        customToast.setIcon(R.mipmap.icon_toast_error);
        customToast.setMessage(msg);
        customToast.show();
    }

    public static void showSecondTip(String msg) {
        CustomToast nonLimitToast = new CustomToast(App.getInstance());
        nonLimitToast.initView();
        nonLimitToast.setIcon(R.mipmap.icon_toast_info);
        nonLimitToast.setMessage(msg);
        nonLimitToast.show();
    }

    public void show() {
        toast.show();
    }

    public void setIcon(int resId) {
        imageView.setImageResource(resId);
    }

    public void initView() {
        // Guarded so repeated calls keep the first view; the centered gravity and short duration
        // set here are defaults a caller may change afterwards.
        if (toast == null) {
            toast = new Toast(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_toast_limit_tip,null,false);
            textView = view.findViewById(R.id.msg);
            imageView = view.findViewById(R.id.icon);
            toast.setView(view);
            setGravity(Gravity.CENTER);
            setDuration(Toast.LENGTH_SHORT);
        }
    }

    public void setMessage(String msg) {
        textView.setText(msg);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setGravity(int gravity) {
        toast.setGravity(gravity, 0, 0);
    }
}
