/*
 * Keeps one shared registry of download tasks. Live tasks sit in taskMap under one of two keys.
 * The default key is the download's final name. When the filter_download_url_key config flag is 1
 * and a name resolves through ApkUrlCache, the resolved name is used instead. Recycled tasks wait
 * in taskList for reuse. dispatchDownload reconfigures a task already stored under the chosen key,
 * otherwise takes the oldest recycled task or builds a new DownloadTaskCache; recycleTask moves a
 * task back to taskList when its status check passes and then calls cleanupIfDue, which at most
 * once per five minutes releases idle entries. Most key-based methods repeat the same
 * flag-and-resolve lookup, so storing and finding a task depend on resolving the key the same way
 * each time.
 */
package sdk.download.core.core;

import app.dranemex.check.ApkUrlCache;
import app.dranemex.check.CacheConfig;
import app.dranemex.check.DownloadTaskCache;
import app.dranemex.check.TaskConfig;
import sdk.download.core.api.core.callback.TaskCallback;
import sdk.download.core.api.core.callback.DownloadCallback;
import sdk.download.core.api.core.model.listener.DownloadListener;
import sdk.download.core.api.core.model.DownloadConfig;
import sdk.download.core.api.core.model.DownloadInfo;
import sdk.download.core.api.core.model.DownloadTask;
import sdk.download.core.api.core.model.RequestInfo;
import sdk.download.core.info.core.info.DownloadModel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.cy.vf;
import com.ss.android.socialbase.downloader.uv.m;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 下载任务管理器
 * 功能描述：
 * 1. 单例模式实现
 * 2. 管理下载任务的创建、复用和回收
 * 3. 添加监听器并在主线程通知任务状态变化
 * 4. 定时释放可复用列表中过期的任务
 * 5. 支持按下载名称或映射后的键查找任务
 */
public class DownloadTaskManager {
    // 单例实例
    public static volatile DownloadTaskManager instance;

    // 主线程 Handler，用于在主线程发送回调
    public final Handler handler = new Handler(Looper.getMainLooper());

    // 任务列表，可复用的任务集合
    public final List<TaskConfig> taskList = new CopyOnWriteArrayList<>();

    // 监听器列表，元素为监听器本身或其软引用
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    // 任务映射表，key 为下载名称或映射后的键，value 为任务实例
    public final Map<String, TaskConfig> taskMap = new ConcurrentHashMap<>();

    // 上一次清理时间戳
    public long lastCleanTime;

    /**
     * 获取 DownloadTaskManager 单例
     * @return DownloadTaskManager 实例
     */
    public static DownloadTaskManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that skip the lock, and the second null check inside the lock stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取指定管理器的监听器列表
     * @param manager 管理器实例
     * @return 监听器列表
     */
    public static CopyOnWriteArrayList<Object> getListeners(DownloadTaskManager manager) {
        // Returns the live list, not a copy, so callers see and change the same entries that the
        // notify methods iterate.
        return manager.listeners;
    }

    /**
     * 在主线程遍历监听器，此事件不回调监听器
     * @param info 下载信息
     * @param requestInfo 请求信息
     * @param downloadTask 下载任务
     */
    public void notifyDownloadEvent(DownloadInfo info, RequestInfo requestInfo, DownloadTask downloadTask) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : listeners) {
                    if (!(listener instanceof DownloadListener) && listener instanceof SoftReference) {
                        SoftReference<?> reference = (SoftReference<?>) listener;
                        // 此事件不回调监听器
                        if (reference.get() instanceof DownloadListener) {
                            reference.get();
                        }
                    }
                }
            }
        });
    }

    /**
     * 通知任务状态变化
     * @param status 任务状态
     * @param info 下载信息
     */
    public void notifyTaskStatus(m status, String info) {
        // 将通知放到主线程执行
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating a CopyOnWriteArrayList walks a snapshot taken when the loop starts, so
                // listeners added while this runnable executes are not visited in this pass.
                for (Object listener : listeners) {
                    if (listener instanceof DownloadListener) {
                        // 直接调用监听器的状态变化方法
                        ((DownloadListener) listener).onStatusChanged(status, info);
                    } else if (listener instanceof SoftReference) {
                        // A soft reference can be cleared by the garbage collector once nothing
                        // else holds its listener; get() then returns null, instanceof fails and
                        // the entry is skipped while staying in the list.
                        Object reference = ((SoftReference<?>) listener).get();
                        if (reference instanceof DownloadListener) {
                            // 从软引用获取监听器并调用状态变化方法
                            ((DownloadListener) reference).onStatusChanged(status, info);
                        }
                    }
                }
            }
        });
    }

    /**
     * 在主线程遍历监听器，此事件不回调监听器
     * @param status 任务状态
     * @param progress 进度信息
     * @param name 任务名称
     */
    public void notifyTaskProgress(m status, vf progress, String name) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : listeners) {
                    if (!(listener instanceof DownloadListener) && listener instanceof SoftReference) {
                        SoftReference<?> reference = (SoftReference<?>) listener;
                        // 此事件不回调监听器
                        if (reference.get() instanceof DownloadListener) {
                            reference.get();
                        }
                    }
                }
            }
        });
    }

    /**
     * 在主线程遍历监听器，此事件不回调监听器
     * @param status 任务状态
     */
    public void notifyTaskRemoved(m status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : listeners) {
                    if (!(listener instanceof DownloadListener) && listener instanceof SoftReference) {
                        SoftReference<?> reference = (SoftReference<?>) listener;
                        // 此事件不回调监听器
                        if (reference.get() instanceof DownloadListener) {
                            reference.get();
                        }
                    }
                }
            }
        });
    }

    /**
     * 回收任务：若任务满足给定状态，则放回可复用列表并从映射表中移除
     * @param key 任务的键值
     * @param nextStatus 要检查的状态
     */
    public void recycleTask(String key, int nextStatus) {
        // 检查key是否为空
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // 检查是否开启了 filter_download_url_key 开关
        JSONObject config = CacheConfig.getConfig();
        // optInt returns the default 0 when the key is absent or not numeric, so only an explicit
        // value of 1 switches lookups to the resolved name.
        boolean use_url_key = config.optInt("filter_download_url_key", 0) == 1;
        // 获取映射后的apk名称
        String apkName = ApkUrlCache.getInstance().resolveUrl(key);
        TaskConfig task;
        // 如果开启了开关并且apk名称不为空，则使用apk名称查找任务
        if (use_url_key && !TextUtils.isEmpty(apkName)) {
            task = taskMap.get(apkName);
        } else {
            task = taskMap.get(key);
        }
        // 如果找到任务且满足状态，放回可复用列表并移除映射
        if (task != null) {
            // A task that fails isSet stays mapped; cleanupIfDue still runs because it sits
            // outside this check, but only when some task was found.
            if (task.isSet(nextStatus)) {
                taskList.add(task);
                // 移除任务映射
                // 分支逻辑：根据功能开关选择使用哪个key移除任务映射
                if (use_url_key && !TextUtils.isEmpty(apkName)) {
                    taskMap.remove(apkName);
                    // Pairs with addMapping in obtainTaskForKey and createAndStoreTask, which
                    // recorded this name when the task was stored.
                    ApkUrlCache.getInstance().removeByValue(apkName);
                } else {
                    taskMap.remove(key);
                }
            }
            // 清理过期任务
            cleanupIfDue();
        }
    }

    /**
     * 定期清理过期任务
     */
    public final void cleanupIfDue() {
        long current = System.currentTimeMillis();
        // 5 * 60 * 1000 = 300000 ms. lastCleanTime starts at 0, so the first call passes; after
        // that, a call 200000 ms after the last cleanup returns at once, while one 300000 ms or
        // more after it proceeds.
        final long EXPIRE_TIME = 5 * 60 * 1000;
        // 检查当前时间与上次清理时间的间隔是否小于5分钟
        if (current - lastCleanTime < EXPIRE_TIME) {
            return;
        }
        // The timestamp is updated before taskList is checked, so even an empty list restarts the
        // five-minute window.
        lastCleanTime = current;
        // 如果任务列表不为空才进行清理
        if (!taskList.isEmpty()) {
            releaseExpiredTasks();
        }
    }

    /**
     * 释放过期任务
     */
    public final void releaseExpiredTasks() {
        long current = System.currentTimeMillis();
        final long EXPIRE_TIME = 5 * 60 * 1000;
        // Expired tasks are collected first and removed with one removeAll, since each removal
        // from a CopyOnWriteArrayList copies the whole backing array; iterating the snapshot
        // meanwhile cannot throw a concurrent modification error.
        List<TaskConfig> tempList = new ArrayList<>();
        for (TaskConfig task : taskList) {
            // 检查任务是否未启用且已过期
            if (!task.isEnabled() && (current - task.getTaskId()) > EXPIRE_TIME) {
                task.release();
                tempList.add(task);
            }
        }
        // 如果有需要释放的任务才执行删除操作
        if (!tempList.isEmpty()) {
            taskList.removeAll(tempList);
        }
    }

    /**
     * 添加任务状态监听器
     * @param listener 要添加的监听器
     */
    public void addListener(DownloadListener listener) {
        // 检查监听器是否为空
        if (listener != null) {
            // 检查是否开启了 fix_listener_oom 开关
            boolean use_soft_reference = com.ss.android.socialbase.downloader.p.vf.m().s("fix_listener_oom", false);
            // 分支逻辑：开启时以软引用存储监听器，否则直接存储
            if (use_soft_reference) {
                // With fix_listener_oom on, the manager does not keep the listener reachable by
                // itself; once nothing else holds it, it may be collected and notifications stop
                // reaching it.
                listeners.add(new SoftReference<>(listener));
            } else {
                // A strong entry keeps the listener alive while it stays in the list; adding the
                // same listener twice stores two entries, and notifyTaskStatus then calls it
                // twice.
                listeners.add(listener);
            }
        }
    }

    /**
     * 获取任务的缓存配置
     * @param key 任务的键值
     * @return 任务的缓存配置，如果不存在则返回null
     */
    public DownloadTaskCache getCachedTask(String key) {
        DownloadTaskCache downloadTaskCache = null;
        // 分支逻辑：如果taskMap为空则直接返回null
        if (taskMap == null || taskMap.size() == 0) {
            // The size test returns null before any config read when no task is stored.
            return downloadTaskCache;
        }
        // 分支逻辑：如果key为空则直接返回null
        if (TextUtils.isEmpty(key)) {
            return downloadTaskCache;
        }
        // 检查是否开启了 filter_download_url_key 开关
        JSONObject config = CacheConfig.getConfig();
        boolean use_url_key = config.optInt("filter_download_url_key", 0) == 1;
        TaskConfig task = null;
        // 分支逻辑：根据是否启用URL键映射选择不同的任务查找方式
        if (use_url_key) {
            // When the flag is on, this lookup does not fall back to the raw key if the resolved
            // name is empty. recycleTask, updateTask and setTaskForced do fall back in that case.
            String apkName = ApkUrlCache.getInstance().resolveUrl(key);
            task = taskMap.get(apkName);
        } else {
            task = taskMap.get(key);
        }
        // 分支逻辑：检查找到的任务是否为DownloadTaskCache类型
        if (task instanceof DownloadTaskCache) {
            downloadTaskCache = (DownloadTaskCache) task;
        }
        return downloadTaskCache;
    }

    /**
     * 更新已存在任务的配置
     * @param key 任务的键值
     * @param delay 延迟时间
     * @param status 任务状态
     * @param downloadTask 下载任务
     * @param requestInfo 请求信息
     * @param taskCallback 任务回调
     * @param networkCallback 下载回调
     */
    public  void updateTask(String key, long delay, int status, DownloadTask downloadTask, RequestInfo requestInfo,
                            TaskCallback taskCallback, DownloadCallback networkCallback) {
        // 检查key是否为空
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // 检查是否开启了 filter_download_url_key 开关
        JSONObject config = CacheConfig.getConfig();
        boolean use_url_key = config.optInt("filter_download_url_key", 0) == 1;
        // 获取映射后的apk名称
        String apkName = ApkUrlCache.getInstance().resolveUrl(key);
        TaskConfig task;
        if (use_url_key && !TextUtils.isEmpty(apkName)) {
            task = taskMap.get(apkName);
        } else {
            task = taskMap.get(key);
        }
        // 更新任务配置
        if (task != null) {
            // The chain applies delay, task, request info and both callbacks, and start(status)
            // comes last, after every setting is in place; when no task is stored under the key
            // nothing happens.
            task.setDelay(delay)
                    .withListener(downloadTask)
                    .withHandler(requestInfo)
                    .withCallback(taskCallback)
                    .withNetwork(networkCallback)
                    .start(status);
        }
    }

    public  void updateTaskSimple(String key, long delay, int status, DownloadTask downloadTask, RequestInfo requestInfo) {
        // Same lookup and chain as updateTask, with both callbacks passed as null.
        updateTask(key, delay, status, downloadTask, requestInfo, null, null);
    }

    public  void updateTaskWithCallback(String key, long delay, int status, DownloadTask downloadTask, RequestInfo requestInfo, DownloadCallback networkCallback) {
        // Passes only the download callback; the task callback goes in as null.
        updateTask(key, delay, status, downloadTask, requestInfo, null, networkCallback);
    }

    /**
     * 设置任务是否强制执行
     * @param key 任务的键值
     * @param force 是否强制执行
     */
    public void setTaskForced(String key, boolean force) {
        // 检查key是否为空
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // 检查是否开启了 filter_download_url_key 开关
        JSONObject config = CacheConfig.getConfig();
        boolean use_url_key = config.optInt("filter_download_url_key", 0) == 1;
        // 获取映射后的apk名称
        String apkName = ApkUrlCache.getInstance().resolveUrl(key);
        TaskConfig task;
        if (use_url_key && !TextUtils.isEmpty(apkName)) {
            task = taskMap.get(apkName);
        } else {
            task = taskMap.get(key);
        }
        // 分支逻辑：检查任务是否存在，如果存在则设置强制执行标志
        if (task != null) {
            // A key with no stored task is ignored without any error.
            task.setForced(force);
        }
    }

    /**
     * 分发下载请求，复用或创建新的任务
     * @param context 上下文对象
     * @param val 与配置一同传入任务的数值
     * @param handler 下载配置
     * @param info 下载信息
     */
    public void dispatchDownload(Context context, int val, DownloadConfig handler, DownloadInfo info) {
        // 检查info是否为空或下载名称为空
        if (info == null || TextUtils.isEmpty(info.getFinalName())) {
            // Without a final name there is no fallback key to store or find a task under, so
            // nothing is dispatched.
            return;
        }
        JSONObject config = CacheConfig.getConfig();
        boolean use_url_key = config.optInt("filter_download_url_key", 0) == 1;
        // Resolved once and reused for the lookup, for filling the model URL and as the key for a
        // created or reused task.
        String apk_url = ApkUrlCache.getInstance().resolveUrl(info.getFinalName());
        TaskConfig task = null;
        if (use_url_key) {
            if (!TextUtils.isEmpty(apk_url)) {
                task = taskMap.get(apk_url);
                // A DownloadModel without a URL gets the resolved name as its URL, and an existing
                // URL is kept. This runs before the branch below, so it also covers the create and
                // obtain paths that use apk_url, which do not set the URL again.
                if (info instanceof DownloadModel) {
                    DownloadModel downloadModel = (DownloadModel) info;
                    if (TextUtils.isEmpty(downloadModel.getUrl())) {
                        downloadModel.setUrl(apk_url);
                    }
                }
            } else {
                task = taskMap.get(info.getFinalName());
            }
        } else {
            task = taskMap.get(info.getFinalName());
        }
        // 如果已有任务，复用它
        if (task != null) {
            // A task already stored under the key is reconfigured in place, so repeated dispatches
            // for the same key share one task and taskList is left untouched.
            task.withContext(context)
                    .withConfig(val, handler)
                    .withRequest(info)
                    .cancel();
            return;
        }
        // 如果任务列表为空，创建新任务
        if (taskList.isEmpty()) {
            // Key choice for a new task, in order: the resolved name (flag on), then
            // ApkUrlCache.getApkName(info) (flag on), then the final name; only the first two
            // record a name mapping, through createAndStoreTask.
            if (use_url_key) {
                if (!TextUtils.isEmpty(apk_url)) {
                    createAndStoreTask(context, val, handler, info, apk_url);
                } else {
                    String apk_name = ApkUrlCache.getInstance().getApkName(info);
                    if (!TextUtils.isEmpty(apk_name)) {
                        createAndStoreTask(context, val, handler, info, apk_name);
                        if (info instanceof DownloadModel) {
                            DownloadModel downloadModel = (DownloadModel) info;
                            if (TextUtils.isEmpty(downloadModel.getUrl())) {
                                downloadModel.setUrl(apk_name);
                            }
                        }
                    } else {
                        createTask(context, val, handler, info);
                    }
                }
            } else {
                createTask(context, val, handler, info);
            }
        } else {
            // 从任务列表中取出一个任务进行复用
            if (use_url_key) {
                // Same key choice as above but reusing a recycled task; the obtain methods recheck
                // the list inside their lock and create a task instead if it was emptied since the
                // isEmpty check.
                if (!TextUtils.isEmpty(apk_url)) {
                    obtainTaskForKey(context, val, handler, info, apk_url);
                } else {
                    String apk_name = ApkUrlCache.getInstance().getApkName(info);
                    if (TextUtils.isEmpty(apk_name)) {
                        obtainTask(context, val, handler, info);
                    } else {
                        obtainTaskForKey(context, val, handler, info, apk_name);
                        if (info instanceof DownloadModel) {
                            DownloadModel downloadModel = (DownloadModel) info;
                            if (TextUtils.isEmpty(downloadModel.getUrl())) {
                                downloadModel.setUrl(apk_name);
                            }
                        }
                    }
                }
            } else {
                obtainTask(context, val, handler, info);
            }
        }
    }

    // 从任务列表中取出一个任务进行复用
    public final synchronized void obtainTask(Context context, int val, DownloadConfig handler, DownloadInfo info) {
        // 分支逻辑：如果任务列表为空则创建新任务，否则复用现有任务
        if (taskList.size() <= 0) {
            createTask(context, val, handler, info);
            return;
        }

        // remove(0) takes the entry that has waited longest, since recycleTask appends at the end;
        // both obtain methods synchronize on this manager, so two of their callers never take the
        // same entry.
        TaskConfig task = taskList.remove(0);
        task.withContext(context).withConfig(val, handler).withRequest(info).cancel();
        // Stored under the final name with no tag or name mapping, matching createTask.
        taskMap.put(info.getFinalName(), task);
    }

    // 从任务列表中取出一个任务进行复用，并以给定的键存储
    public final synchronized void obtainTaskForKey(Context context, int val, DownloadConfig handler, DownloadInfo info, String key) {
        // 分支逻辑：如果任务列表为空则创建新任务，否则复用现有任务
        if (taskList.size() <= 0) {
            createAndStoreTask(context, val, handler, info, key);
            return;
        }

        TaskConfig task = taskList.remove(0);
        task.withContext(context).withConfig(val, handler).withRequest(info).setTag(key).cancel();
        taskMap.put(key, task);
        // Records the key against the final name in ApkUrlCache; recycleTask later removes this
        // mapping by value.
        ApkUrlCache.getInstance().addMapping(key, info.getFinalName());
    }

    /**
     * 创建新任务，以下载名称为键存储
     * @param context 上下文对象
     * @param status 与配置一同传入任务的数值
     * @param handler 下载配置
     * @param info 下载信息
     */
    public final void createTask(Context context, int status, DownloadConfig handler, DownloadInfo info) {
        // info is needed for its final name as the map key, so a null request stores nothing.
        if (info == null) {
            return;
        }
        DownloadTaskCache task = new DownloadTaskCache();
        task.withContext(context);
        task.withConfig(status, handler);
        task.withRequest(info);
        // A fresh DownloadTaskCache gets the same call sequence, ending in cancel(), as a task
        // reused by obtainTask.
        task.cancel();

        taskMap.put(info.getFinalName(), task);
    }

    /**
     * 创建新任务，以给定的键存储并记录键与下载名称的映射
     * @param context 上下文对象
     * @param status 与配置一同传入任务的数值
     * @param handler 下载配置
     * @param info 下载信息
     * @param key 存储任务的键
     */
    public final void createAndStoreTask(Context context, int status, DownloadConfig handler, DownloadInfo info, String key) {
        if (info == null) {
            return;
        }
        DownloadTaskCache task = new DownloadTaskCache();
        task.withContext(context);
        task.withConfig(status, handler);
        task.withRequest(info);
        // setTag(key) comes before cancel(), in the same order as obtainTaskForKey.
        task.setTag(key);
        task.cancel();

        taskMap.put(key, task);
        ApkUrlCache.getInstance().addMapping(key, info.getFinalName());
    }

    /**
     * 在主线程遍历监听器，此事件不回调监听器
     * @param status 任务状态
     * @param info 信息
     */
    public void notifyListenersOnStatus(m status, String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : listeners) {
                    if (!(listener instanceof DownloadListener) && listener instanceof SoftReference) {
                        SoftReference<?> reference = (SoftReference<?>) listener;
                        // 此事件不回调监听器
                        if (reference.get() instanceof DownloadListener) {
                            reference.get();
                        }
                    }
                }
            }
        });
    }

    /**
     * This is the main-looper handler that every notify method posts to, so work posted through it
     * is queued behind notifications already posted.
     */
    public Handler getHandler(){ return  this.handler;}
}
