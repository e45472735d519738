package tai.profile.picture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app in Robolectric the way the system would: runs the main looper, opens the activities
 * the app starts, and finds views by their text.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /**
     * The app keeps its state in static fields, which outlive a test in Robolectric's sandbox: put
     * them back as a fresh start has them, logged out, and grant the permissions.
     */
    public static void freshStart() {
        app.auth.login.AccountManager.getInstance().logout();
        app.core.core.ad.AdConfig.adsEnabled = true;
        app.core.core.ad.AdConfig.adsBlocked = false;
        app.core.core.ad.AdConfig.adMode = 1;
        tai.profile.picture.ad.AdActivity.lastAdShowTime = 0;
        tai.profile.picture.ad.AdActivity.AD_REQUEST_TIMEOUT = 2 * 60 * 1000;
        app.click.ActionThrottle.lastTime = 0;
        app.seg.core.api.util.RequestDebouncer.lastClickTime = 0;
        try { // ButterKnife re-enables clicks from a posted task, which a finished test's looper never ran
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        grantPermissions();
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    /** Logs a user in the way a login answer does; VIP when asked. */
    public static void login(boolean vip) {
        app.auth.login.AccountManager.getInstance().saveUser(new com.google.gson.Gson().fromJson(
                "{\"id\":\"10001\",\"username\":\"user10001\",\"password\":\"x\",\"loginType\":\"1\",\"isVip\":" + (vip ? 1 : 0)
                        + ",\"vipType\":\"" + (vip ? "1" : "") + "\"}", tai.profile.picture.loginAndVip.model.User.class));
    }

    /** The main screen after the first start, with the spec catalogue imported. */
    public static tai.profile.picture.activity.MainActivity main() {
        tai.profile.picture.activity.MainActivity main = Robolectric.buildActivity(tai.profile.picture.activity.MainActivity.class).setup().get();
        waitFor(() -> ((com.qmuiteam.qmui.widget.tab.QMUITabSegment) main.findViewById(R.id.tabs)).getTabCount() == 5);
        return main;
    }

    /** The fragment of the given class among the activity's pages. */
    @SuppressWarnings("unchecked")
    public static <T extends androidx.fragment.app.Fragment> T page(androidx.fragment.app.FragmentActivity activity, Class<T> cls) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no page " + cls);
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        looper.idleFor(java.time.Duration.ofMillis(600));
    }

    /** Opens the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("nothing was started from " + from);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until {@code from} starts an activity and returns the intent. */
    public static Intent startedBy(Activity from) {
        final Intent[] seen = new Intent[1];
        waitFor(() -> (seen[0] = shadowOf(from).getNextStartedActivity()) != null);
        return seen[0];
    }

    /** Waits until {@code from} starts an activity, then opens it. */
    public static <T extends Activity> T openWhenStarted(Activity from) {
        final Intent[] seen = new Intent[1];
        waitFor(() -> (seen[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return openNext(from);
    }

    /** Opens the screen with the intent's extras, as the system would. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Lays the list out on a phone-sized area and taps the item at the position. */
    public static void tap(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Whether the dialog on top shows the text. */
    public static boolean dialogSays(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && !findByText(d.getWindow().getDecorView(), text).isEmpty();
    }

    /** The visible views under root whose text equals the given one. */
    public static List<TextView> findByText(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), text, out);
        }
    }

    /** Every visible text under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }
}
