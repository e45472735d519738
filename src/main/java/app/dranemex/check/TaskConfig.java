/*
 * Declares a chained configuration for a download task. Each with/set method returns a TaskConfig,
 * so calls can be strung together before start or cancel. The remaining methods expose the task
 * ID, status and flags.
 */
package app.dranemex.check;

import app.sdk.download.api.download.DownloadListeners.DownloadCallback;
import app.sdk.download.api.download.DownloadListeners.TaskCallback;
import app.sdk.download.api.download.BaseAdapter.DownloadConfig;
import app.sdk.download.api.download.BaseAdapter.DownloadInfo;
import app.sdk.download.api.download.BaseAdapter.RequestInfo;
import app.sdk.download.api.download.BaseAdapter.TaskListener;

import android.content.Context;

/**
 * 任务配置类
 */
public interface TaskConfig {
    /**
     * Takes the type and a DownloadConfig in one call, so the two are always supplied together.
     */
    TaskConfig withType(int type, DownloadConfig extra);
    TaskConfig withRequest(DownloadInfo requestInfo);
    TaskConfig setTag(String tag);
    TaskConfig withHandler(RequestInfo handler);
    TaskConfig withCallback(TaskCallback callback);
    TaskConfig withContext(Context context);
    TaskConfig setDelay(long delayMs);
    TaskConfig withListener(TaskListener taskListener);
    TaskConfig withNetwork(DownloadCallback requireNetwork);

    //控制

    void start();
    void cancel();

    long getTaskId();

    void setStatus(int status);
    void setForced(boolean forced);
    boolean isEnabled();
    boolean isSet(int flag);
}
