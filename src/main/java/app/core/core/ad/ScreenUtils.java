/*
 * Converts a context's display metrics into screen sizes in pixels or dp, reads the status bar
 * height from the platform's dimension resource, and hides the soft keyboard for an activity.
 * AdManager uses the dp width to size banner ads.
 */
package app.core.core.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;

public class ScreenUtils {
    /**
     * 获取屏幕宽度
     *
     */
    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕宽度（dp）
     */
    public static float getScreenWidthDp(Context context) {
        // A non-positive density is treated as 1, which avoids dividing by zero.
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) density = 1.0f;
        // Adding 0.5 before the int cast rounds to nearest: 1080 px at density 3.0 gives 360.
        return (int) ((context.getResources().getDisplayMetrics().widthPixels / density) + 0.5f);
    }

    /**
     * 像素转dp
     *
     */
    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) scale = 1;
        // Rounds to nearest: 100 px at density 2.75 gives 36.36 + 0.5, which the cast turns into
        // 36.
        return (int) ((pxValue / scale) + 0.5f);
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static float getStatusBarHeight(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        // Returns 0 when the platform defines no status_bar_height dimension.
        return (resourceId > 0) ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     *         获取手机的当前窗口高度
     */
    public static int getWindowHeight(Context context) {
        return (int) (getScreenHeight(context) + getStatusBarHeight(context));
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view has a
        // window token. HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
