// Small working replacement for UpdateAppUtils (not served): a dialog with the given title and text over the
// current activity; its update button hands the apk url to the system DownloadManager.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import model.UpdateConfig;

public class UpdateAppUtils {
    private static Application application;
    private static Activity current;
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    private String apkUrl = "";
    private String title = "";
    private String content = "";
    private UpdateConfig config = new UpdateConfig();
    private AlertDialog dialog;

    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { current = a; }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { if (current == a) current = null; }
        });
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String url) {
        apkUrl = url;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        this.content = content;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        this.config = config;
        return this;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public void update() {
        // With no resumed activity nothing shows, unlike the library, which opens its own update
        // screen from the app context.
        if (current == null) return;
        AlertDialog.Builder b = new AlertDialog.Builder(current)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!config.force)
                .setPositiveButton("立即更新", (d, w) -> download());
        if (!config.force) b.setNegativeButton("暂不更新", null);
        dialog = b.show();
    }

    /**
     * Only queues the system download; the library downloads the apk itself and then installs it.
     */
    private void download() {
        DownloadManager dm = (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse(apkUrl)).setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
    }
}
