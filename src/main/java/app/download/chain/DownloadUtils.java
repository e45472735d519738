/*
 * Forwards download-task operations to the static methods of BaseFragment with the same arguments
 * and returns their results unchanged. These cover install handling, lookups by URI, name or id,
 * and task creation and start. The one-argument findById first supplies the context held by
 * CacheConfig, then takes the same path through the two-argument overload.
 */
package app.download.chain;

import android.content.Context;
import android.net.Uri;

import app.dranemex.check.CacheConfig;
import app.download.chain.DownloadUtils.DownloadTask;
import app.download.chain.DownloadUtils.TaskCallback;
import app.download.core.model.request.info.DownloadRequest;
import request.info.RequestInfo;

/**
 * <pre>
 *      desc   : 转调下载工具类方法
 * </pre>
 */
public class DownloadUtils {

    /**
     * 处理安装下载任务
     */
    public static DownloadTask handleInstall(Context ctx, String url, RequestInfo requestInfo) {
        return BaseFragment.handleInstall(ctx, url, requestInfo);
    }

    public static DownloadTask queryByUri(Context ctx, Uri uri) {
        return BaseFragment.queryByUri(ctx, uri);
    }

    /**
     * 判断app是否已安装
     */
    public static boolean isInstalled(Context ctx, String pkg) {
        return BaseFragment.isInstalled(ctx, pkg);
    }

    public static DownloadTask queryByName(Context ctx, String url) {
        return BaseFragment.queryByName(ctx, url);
    }

    /**
     * 创建任务
     */
    public static DownloadTask createTask(String url, RequestInfo requestInfo) {
        return BaseFragment.createTask(url, requestInfo);
    }

    /**
     * 根据key创建下载任务
     */
    public static DownloadTask createTaskWithKey(DownloadRequest requestInfo, String key, String adId) {
        // Unlike createTask, this variant takes a DownloadRequest plus an explicit key and adId,
        // all handed on untouched.
        return BaseFragment.createTaskWithKey(requestInfo, key, adId);
    }

    /**
     * 创建下载任务并开启下载
     */
    public static DownloadTask startTask(Context ctx, TaskCallback dCallback, String key) {
        return BaseFragment.startTask(ctx, dCallback, key);
    }

    public static DownloadTask findById(Context ctx, String id) {
        return BaseFragment.findById(ctx, id);
    }

    public static DownloadTask findById(String id) {
        // The caller gives no Context, so the one returned by CacheConfig.getContext() is used for
        // the lookup instead.
        return findById(CacheConfig.getContext(), id);
    }

}
