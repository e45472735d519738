/*
 * Holds every setting for one download task as public mutable fields, some with built-in defaults,
 * plus getters and setters that read and write those fields directly. Setters return the same
 * instance, so a caller can chain them after the constructor, for example new
 * DownloadTaskConfig(ctx, key).setUrl(u).setThreadCount(3). Setters store values without range or
 * null checks, and lists and arrays are kept by reference rather than copied. The interceptor list
 * is the one piece of state guarded by a lock. Several fields, such as contentLength, downloadInfo
 * and engine, have a getter but no setter, so they can only be assigned through the public field.
 */
package app.sdk.download.core.task;

import android.app.Activity;
import android.content.Context;

import com.ss.android.socialbase.downloader.downloader.b;
import com.ss.android.socialbase.downloader.downloader.tt;
import com.ss.android.socialbase.downloader.downloader.v;
import com.ss.android.socialbase.downloader.notification.vf;
import com.ss.android.socialbase.downloader.qv.bz;
import com.ss.android.socialbase.downloader.qv.d;
import com.ss.android.socialbase.downloader.qv.g;
import com.ss.android.socialbase.downloader.qv.i;
import com.ss.android.socialbase.downloader.qv.j;
import com.ss.android.socialbase.downloader.qv.pa;
import com.ss.android.socialbase.downloader.qv.u;
import com.ss.android.socialbase.downloader.s.uv;
import com.ss.android.socialbase.downloader.uv.cy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadTaskConfig {
    public String userAgent;
    public Context context;
    public String title;
    public String taskKey;
    public String url;
    /**
     * Defaults to the standard Android package archive MIME type, so a task that never calls
     * setMimeType is typed as an APK.
     */
    public String mimeType = "application/vnd.android.package-archive";
    public String directory;
    public String savePath;
    public String expectedMd5;
    /**
     * No setter exists, and getSegmentSizes hands back this same array, so writes made through the
     * returned array change the config.
     */
    public int[] segmentSizes;
    /**
     * Defaults to 5. setThreadCount stores any int unchanged, so 0 or a negative count reaches
     * whatever reads getThreadCount.
     */
    public int threadCount = 5;
    public int connectionCount;
    /**
     * Defaults to 150. setProgressInterval stores the value unchecked, zero and negative values
     * included.
     */
    public int progressInterval = 150;
    public String description;
    public String fileName;
    public String cookie;
    public String referer;
    public JSONObject extraJson;
    public long totalBytes;
    /**
     * Kept apart from totalBytes: setTotalBytes never touches this field, which has no setter of
     * its own.
     */
    public long contentLength;
    public b downloadInfo;
    public boolean resumable;
    public boolean supportRange;
    public List<String> acceptedTypes;
    public int retryCount;
    public boolean verifySize = true;
    public boolean autoResume;
    public boolean wifiOnly;
    public boolean notificationVisible = true;
    public boolean overwrite;
    public boolean forceDownload = false;
    public boolean backgroundMode;
    public boolean autoInstall;
    /**
     * Created eagerly so addInterceptor can lock on it and add without a null check. The same list
     * object is both the lock and the data.
     */
    public List<g> interceptors = new ArrayList();
    public pa retryPolicy;
    public vf notificationManager;
    public v taskHandler;
    public tt taskHandler2;
    /**
     * Starts as uv.ENQUEUE_NONE rather than null, so getEnqueueType returns a value even when
     * setEnqueueType is never called.
     */
    public uv enqueueType = uv.ENQUEUE_NONE;
    public boolean autoStart = true;
    public boolean allowMobile;
    public List<cy> requestHeaders;
    public boolean keepPartial;
    public int maxRetry;
    public boolean allowRetry = true;
    public bz chunkStrategy;
    public boolean smartRetry = true;
    public Options.ProgressHandler progressHandler;
    /**
     * Two fields share type i. setEventListener writes only eventListener, so this one changes
     * only through direct field assignment.
     */
    public i downloadListener;
    public u callback;
    public j sessionHandler;
    public Activity activity;
    public i eventListener;
    public d engine;
    /**
     * Tracked apart from retryCount and maxRetry. No method here ties the three together or keeps
     * currentRetry within maxRetry.
     */
    public int currentRetry;
    public boolean trustAllCerts;
    public boolean verbose = false;
    public boolean cacheEnabled = true;
    public boolean notifyEnabled;

    /**
     * Passes a null context straight into getApplicationContext, so a null context throws before
     * taskKey is stored.
     */
    public DownloadTaskConfig(Context context, String taskKey) {
        // Keeps the process-wide application context rather than the passed component, so an
        // Activity given here is not held by the config. The separate activity field exists for
        // that.
        this.context = context.getApplicationContext();
        this.taskKey = taskKey;
    }

    public List<String> getAcceptedTypes() {
        return this.acceptedTypes;
    }

    /**
     * Only records the flag. Whatever reads isTrustAllCerts decides what it means.
     */
    public DownloadTaskConfig setTrustAllCerts(boolean trustAllCerts) {
        this.trustAllCerts = trustAllCerts;
        return this;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public bz getChunkStrategy() {
        return this.chunkStrategy;
    }

    public boolean isResumable() {
        return this.resumable;
    }

    public DownloadTaskConfig setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list show up through
     * getAcceptedTypes.
     */
    public DownloadTaskConfig setAcceptedTypes(List<String> acceptedTypes) {
        this.acceptedTypes = acceptedTypes;
        return this;
    }

    public long getContentLength() {
        return this.contentLength;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    public DownloadTaskConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Reads downloadListener, not eventListener. A listener set with setEventListener is returned
     * only by getEventListener.
     */
    public i getDownloadListener() {
        return this.downloadListener;
    }

    public String getUrl() {
        return this.url;
    }

    public String getDirectory() {
        return this.directory;
    }

    public DownloadTaskConfig setAllowRetry(boolean allowRetry) {
        this.allowRetry = allowRetry;
        return this;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public DownloadTaskConfig setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
        return this;
    }

    public String getTaskKey() {
        return this.taskKey;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public boolean isForceDownload() {
        return this.forceDownload;
    }

    public DownloadTaskConfig setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
        return this;
    }

    /**
     * Skips null and anything already present, as judged by the list's contains and so by equals.
     * Adding the same interceptor twice leaves one entry, and insertion order is kept.
     */
    public DownloadTaskConfig addInterceptor(g interceptor) {
        // Locks on the list so that concurrent addInterceptor calls cannot both pass the contains
        // check and insert the same interceptor twice.
        synchronized(this.interceptors) {
            if (interceptor != null && !this.interceptors.contains(interceptor)) {
                this.interceptors.add(interceptor);
            }

            return this;
        }
    }

    public DownloadTaskConfig setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public DownloadTaskConfig setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        return this;
    }

    public DownloadTaskConfig setDescription(String description) {
        this.description = description;
        return this;
    }

    public DownloadTaskConfig setProgressInterval(int progressInterval) {
        this.progressInterval = progressInterval;
        return this;
    }

    public boolean isVerifySize() {
        return this.verifySize;
    }

    public String getReferer() {
        return this.referer;
    }

    public boolean isSupportRange() {
        return this.supportRange;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain.
     */
    public void setCurrentRetry(int currentRetry) {
        this.currentRetry = currentRetry;
    }

    public boolean isTrustAllCerts() {
        return this.trustAllCerts;
    }

    /**
     * Returns the live list, not a copy. Code that iterates it while addInterceptor may run
     * elsewhere should synchronize on the same list.
     */
    public List<g> getInterceptors() {
        return this.interceptors;
    }

    public List<cy> getRequestHeaders() {
        return this.requestHeaders;
    }

    public Options.ProgressHandler getProgressHandler() {
        return this.progressHandler;
    }

    public boolean isAutoResume() {
        return this.autoResume;
    }

    public boolean isAllowMobile() {
        return this.allowMobile;
    }

    public tt getTaskHandler2() {
        return this.taskHandler2;
    }

    public v getTaskHandler() {
        return this.taskHandler;
    }

    public boolean isAllowRetry() {
        return this.allowRetry;
    }

    public vf getNotificationManager() {
        return this.notificationManager;
    }

    /**
     * Stores the count without comparing it to maxRetry or currentRetry.
     */
    public DownloadTaskConfig setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public DownloadTaskConfig setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
        return this;
    }

    public DownloadTaskConfig setKeepPartial(boolean keepPartial) {
        this.keepPartial = keepPartial;
        return this;
    }

    public DownloadTaskConfig setCallback(u callback) {
        this.callback = callback;
        return this;
    }

    public DownloadTaskConfig setResumable(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    public DownloadTaskConfig setSmartRetry(boolean smartRetry) {
        this.smartRetry = smartRetry;
        return this;
    }

    public DownloadTaskConfig setChunkStrategy(bz chunkStrategy) {
        this.chunkStrategy = chunkStrategy;
        return this;
    }

    /**
     * Any int is accepted. The default of 5 is replaced even by 0.
     */
    public DownloadTaskConfig setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public boolean isWifiOnly() {
        return this.wifiOnly;
    }

    public DownloadTaskConfig setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * Returns null until segmentSizes is assigned directly, since no setter exists.
     */
    public int[] getSegmentSizes() {
        return this.segmentSizes;
    }

    public DownloadTaskConfig setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
        return this;
    }

    public DownloadTaskConfig setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
        return this;
    }

    public DownloadTaskConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public boolean isKeepPartial() {
        return this.keepPartial;
    }

    public DownloadTaskConfig setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
        return this;
    }

    public String getCookie() {
        return this.cookie;
    }

    public uv getEnqueueType() {
        return this.enqueueType;
    }

    public boolean isNotifyEnabled() {
        return this.notifyEnabled;
    }

    public pa getRetryPolicy() {
        return this.retryPolicy;
    }

    public DownloadTaskConfig setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public boolean isBackgroundMode() {
        return this.backgroundMode;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public boolean isNotificationVisible() {
        return this.notificationVisible;
    }

    public int getCurrentRetry() {
        return this.currentRetry;
    }

    public Context getContext() {
        return this.context;
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    public JSONObject getExtraJson() {
        return this.extraJson;
    }

    public DownloadTaskConfig setReferer(String referer) {
        this.referer = referer;
        return this;
    }

    public int getMaxRetry() {
        return this.maxRetry;
    }

    public DownloadTaskConfig setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public boolean isAutoStart() {
        return this.autoStart;
    }

    public boolean isOverwrite() {
        return this.overwrite;
    }

    public String getExpectedMd5() {
        return this.expectedMd5;
    }

    public d getEngine() {
        return this.engine;
    }

    public i getEventListener() {
        return this.eventListener;
    }

    /**
     * The string is stored as given. No format or length check on the hash happens here.
     */
    public DownloadTaskConfig setExpectedMd5(String expectedMd5) {
        this.expectedMd5 = expectedMd5;
        return this;
    }

    public int getConnectionCount() {
        return this.connectionCount;
    }

    public int getProgressInterval() {
        return this.progressInterval;
    }

    public boolean isSmartRetry() {
        return this.smartRetry;
    }

    public boolean isAutoInstall() {
        return this.autoInstall;
    }

    public DownloadTaskConfig setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    /**
     * The list reference is kept, so the caller and the config share one header list after this
     * call.
     */
    public DownloadTaskConfig setRequestHeaders(List<cy> requestHeaders) {
        this.requestHeaders = requestHeaders;
        return this;
    }

    public DownloadTaskConfig setSupportRange(boolean supportRange) {
        this.supportRange = supportRange;
        return this;
    }

    public DownloadTaskConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public j getSessionHandler() {
        return this.sessionHandler;
    }

    public DownloadTaskConfig setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    public DownloadTaskConfig setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return this;
    }

    public DownloadTaskConfig setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public b getDownloadInfo() {
        return this.downloadInfo;
    }

    public DownloadTaskConfig setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    /**
     * Accepts null, which replaces the ENQUEUE_NONE default, so getEnqueueType can then return
     * null.
     */
    public DownloadTaskConfig setEnqueueType(uv enqueueType) {
        this.enqueueType = enqueueType;
        return this;
    }

    public DownloadTaskConfig setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    /**
     * Stored separately from directory and fileName. Nothing here builds one from the others or
     * keeps them consistent.
     */
    public DownloadTaskConfig setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public u getCallback() {
        return this.callback;
    }

    /**
     * Leaves downloadListener untouched, even though both fields hold the same type.
     */
    public DownloadTaskConfig setEventListener(i eventListener) {
        this.eventListener = eventListener;
        return this;
    }
}
