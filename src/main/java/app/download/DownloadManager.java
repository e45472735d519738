/*
 * Wires the download SDK together once per process and then forwards task operations to a shared
 * TaskManager. getInstance posts construction to DownloadThreads.Executor, and the constructor
 * runs init before reading the settings. init registers the config, adapters, callback, request
 * handler and notifiers with RequestManager and the downloader library. The status, enqueue, flag
 * and listener methods post a Runnable to the same executor, so they return before the TaskManager
 * sees the call. Lookup methods query RequestManager or the downloader library on the calling
 * thread, and resolveResult prefers the Resolver in DownloadInfoHolder when it matches the URL.
 */
package app.download;

import sdk.lib.core.api.core.DownloadRequestBuilder;
import sdk.lib.core.api.core.callback.DownloadConfig;
import sdk.lib.core.api.core.callback.DownloadEventListener;
import sdk.lib.core.api.core.callback.DownloadModel;
import sdk.lib.core.api.core.callback.RequestInfo;
import app.download.Action;
import sdk.lib.core.api.core.model.DownloadController;
import sdk.lib.core.api.core.model.Resolver;
import sdk.lib.core.api.core.model.StatusListener;
import sdk.lib.core.core.core.AppConfigManager;
import sdk.lib.core.core.core.DownloadModule.DownloadManagerHolder;
import sdk.lib.core.core.core.RequestHandler;
import sdk.lib.core.model.core.RequestManager;
import sdk.lib.core.service.core.DownloadSettings;
import sdk.lib.core.service.core.Downloader;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.uv;
import com.ss.android.socialbase.downloader.uv.m;

public class DownloadManager {

    public static volatile DownloadManager instance;
    /** Set once the task that builds the instance is posted. */
    private static boolean creating;

    /**
     * Filled lazily by getDownloader from DownloaderProvider on its first call.
     */
    public Downloader downloader;

    public final DownloadSettings settings;
    public final DownloadRequestBuilder defaultResult;

    /**
     * Set at construction and refreshed by touch; read back through getLastUpdateTime.
     */
    public long lastUpdateTime;

    /**
     * Obtained from TaskManager.getInstance when this object is built; every posted task method
     * forwards to it.
     */
    public final TaskManager handler = TaskManager.getInstance();

    /**
     * Called by the task posted in getInstance; it replaces whatever instance is stored and
     * returns its argument.
     */
    public static DownloadManager setInstance(DownloadManager app) {
        instance = app;
        return app;
    }

    public DownloadRequestBuilder getDefaultResult() {
        return defaultResult;
    }

    public DownloadSettings getSettings() {
        return settings;
    }

    /**
     * Uses the holder's Resolver only when one is set and it matches the URL; otherwise, including
     * when the holder's value is null, every URL gets the shared defaultResult.
     */
    public DownloadRequestBuilder resolveResult(String url) {
        Resolver fileInfo = DownloadInfoHolder.getInstance().getFileInfo();
        if (fileInfo != null && fileInfo.matches(url)) {
            return fileInfo.resolve(url);
        }

        return defaultResult;
    }

    public DownloadManager(Context context) {
        this.lastUpdateTime = System.currentTimeMillis();

        this.defaultResult = new DefaultRequestBuilder();

        // Runs after defaultResult is built, and SettingsProvider is reached only once init has
        // configured the context and RequestManager.
        init(context);

        this.settings = SettingsProvider.getInstance();
    }

    /**
     * AppConfigManager.init comes first because the later steps read AppConfigManager.getContext.
     */
    public final void init(Context context) {
        AppConfigManager.init(context);
        uv.s(AppConfigManager.getContext());

        DownloadManagerHolder.getInstance().init();

        RequestManager.getInstance()
                .setConfig(AppConfigManager.getContext(), "misc_config", new DownloadComponents.DefaultAdapter(),
                        new DownloadComponents.ContextAdapter(context), new DefaultNotifier());

        DownloadComponents.ConfigCallback configCallback = new DownloadComponents.ConfigCallback();
        RequestManager.getInstance().setCallback(configCallback);

        // The same ConfigCallback object is given both to RequestManager and to the downloader
        // library.
        uv.s(context).vf(configCallback);

        RequestManager.getInstance().setDownloadHandler(new RequestHandler());

        com.ss.android.socialbase.downloader.downloader.m.vf(new DownloadComponents.TouchHandler());
        RequestManager.getInstance().setNotifier(DownloadHandlers.HandlerHolder.getInstance());
    }

    // The instance is created on the background executor, so this may still return null.
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                // The lock only guards scheduling; instance stays null until the posted task has
                // run, and later calls meanwhile post no second one.
                if (instance == null && !creating) {
                    creating = true;
                    DownloadThreads.Executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            DownloadManager.setInstance(new DownloadManager(context));
                        }
                    });
                }
            }
        }
        return instance;
    }

    public void touch() {
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Only clears FilePackageCache; the downloader itself is created lazily by getDownloader.
     */
    public void initDownloader() {
        FilePackageCache.getInstance().clear();
    }

    /**
     * Runs on the caller's thread, unlike the methods below that post to the executor.
     */
    public void submitTask(Action action) {
        getHandler().addListener(action);
    }

    /**
     * The status reaches TaskManager only when the executor runs the posted task, after this
     * method has returned.
     */
    public void updateStatus(String url, int status) {
        DownloadThreads.Executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadManager.this.handler.notifyTaskStatus(url, status);
            }
        });
    }

    /**
     * Like the other queue methods, captures its arguments in a Runnable, so they must stay valid
     * until the executor runs it.
     */
    public void queueDownload(String url, long step, int force, DownloadModel callback, RequestInfo requestInfo) {
        DownloadThreads.Executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadManager.this.handler.enqueueWithListener(url, step, force, callback, requestInfo);
            }
        });
    }

    public void queueDownloadWithListener(String url, long step, int force, DownloadModel observer, RequestInfo requestInfo, StatusListener listener, DownloadController controller) {
        DownloadThreads.Executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadManager.this.handler.updateTaskWithCallback(url, step, force, observer, requestInfo, listener, controller);
            }
        });
    }

    public void setTaskFlag(String url, boolean flag) {
        DownloadThreads.Executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadManager.this.handler.setTaskFlag(url, flag);
            }
        });
    }

    /**
     * A null or empty key returns null without touching RequestManager; otherwise the lookup uses
     * the context held by AppConfigManager.
     */
    public m findTaskInfo(String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            return RequestManager.getInstance()
                    .getDownloadInfo(AppConfigManager.getContext(), appKey);
        }

        return null;
    }

    /**
     * Created on the first call and cached in the field, so later calls return the same object.
     */
    public Downloader getDownloader() {
        if (this.downloader == null) {
            this.downloader = DownloaderProvider.getDownloader();
        }
        return downloader;
    }

    /**
     * The downloader library is queried whenever pkgName is non-empty or deleteFlag is false; only
     * an empty pkgName with deleteFlag true falls through to findTaskInfo, so (key, "", true) goes
     * to RequestManager while (key, "", false) goes to the library.
     */
    public m queryDownloadFile(String appKey, String pkgName, boolean deleteFlag) {
        if (!TextUtils.isEmpty(pkgName) || !deleteFlag)
            return uv.s(AppConfigManager.getContext()).s(appKey, pkgName);

        return findTaskInfo(appKey);
    }

    public void attachListener(Context context, int pageSize, DownloadConfig config, DownloadEventListener observer) {
        DownloadThreads.Executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadManager.this.handler.attachListener(context, pageSize, config, observer);
            }
        });
    }

    public void enqueueWithListener(String url, long step, int pageSize, DownloadModel config, RequestInfo requestInfo, DownloadController observer) {
        DownloadThreads.Executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadManager.this.handler.enqueueWithController(url, step, pageSize, config, requestInfo, observer);
            }
        });
    }

    /**
     * Static form of app.getHandler(); app must not be null.
     */
    public static TaskManager handlerOf(DownloadManager app) {
        return app.getHandler();
    }

    public final TaskManager getHandler() {
        return handler;
    }

    /**
     * Returns the tag held by AppConfigManager, not one kept by this class.
     */
    public String getTag() {
        return AppConfigManager.getTag();
    }
}
