/*
 * Runs an asynchronous check for a download task and turns its result into status updates.
 * scheduleCheck registers a callback with DownloadHelper using the configured interval. When the
 * callback fires, onCheckResult marks the info, branches on the task type and records the outcome
 * through reportStatus. For type 7, a Runnable stored in pendingTasks under the task ID is posted
 * to the TaskManager handler when the check fails. getInstance gives lazily created shared access.
 */
package app.dranemex.check;

import app.sdk.download.api.download.BaseAdapter.DownloadInfo;
import app.sdk.download.download.AppConfigManager;
import app.sdk.download.download.AppConfigManager.DownloadHelper;
import app.sdk.download.download.TaskManager;
import app.sdk.download.download.app.DownloadStatusRecorder;
import app.sdk.download.impl.download.impl.DownloadBuilder;

import com.ss.android.socialbase.downloader.uv.m;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 快应用检测调度器
 * 根据检测结果更新任务状态
 */
public class DraneMexCheckScheduler {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile DraneMexCheckScheduler instance;

    // Key: taskId, Value: 检测未通过时投递执行的Runnable
    public ConcurrentHashMap<Long, Runnable> pendingTasks = new ConcurrentHashMap<>();

    public DraneMexCheckScheduler() {
    }

    public static DraneMexCheckScheduler getInstance() {
        if (instance == null) {
            synchronized (DraneMexCheckScheduler.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new DraneMexCheckScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * 开始检测调度
     * 注册检测回调，间隔时间从配置获取
     * 
     * @param task 要检查的Task
     * @param taskType 任务类型
     * @param info 下载信息
     */
    public void scheduleCheck(final BaseFragment task, int taskType, final DownloadInfo info) {
        // The callback captures task, taskType and info, so onCheckResult later works on these
        // same objects; the interval is read once, at registration time.
        DownloadHelper.getInstance().addListener(new AppConfigManager.CheckCallback() {
            @Override
            public void onResult(boolean enabled) {
                onCheckResult(task, enabled, taskType, info);
            }
        }, getCheckInterval());
    }


    /**
     * 获取检测间隔时间
     * 从配置获取，默认1200
     *
     */
    public long getCheckInterval() {
        // Returns 1200 when the config has no value for this key.
        long interval = DownloadSettings.getConfig().
                optLong("quick_app_check_internal", 1200L);
        return interval;
    }

    /**
     * 检测结果回调
     * 根据任务类型处理检测结果并更新状态
     * 
     * @param task Task引用
     * @param status 检测结果
     * @param taskType 任务类型
     * @param info 下载信息
     */
    public void onCheckResult(BaseFragment task,boolean status,int taskType, DownloadInfo info){
        // Only DownloadBuilder infos get status 3, set before the switch so that every task type
        // receives it; info must be non-null because getTaskId is called next.
        if (info instanceof DownloadBuilder){
            ((DownloadBuilder) info).setStatus(3);
        }
        long taskId = info.getTaskId();
        // Types 4 and 5 both report the result, with codes 2 and 1, but notify the task
        // differently on failure; any type other than 4, 5 or 7 gets no report.
        switch (taskType){
            case 4:
                if(status){
                    reportStatus(taskId, true,2);
                }else{
                    reportStatus(taskId, false,2);
                    task.notifyError(false);
                }
                break;
            case 5:
                if(status){
                    reportStatus(taskId, true,1);
                }else{
                    reportStatus(taskId, false,1);
                    task.notifyResult(false);
                }
                break;
            case 7:
                // Removed before the result is checked, so the pending Runnable is dropped on
                // success and can be taken by only one caller on failure.
                Runnable todoTask = pendingTasks.remove(taskId);
                if(status){
                    // On success the status is also marked with 1, in addition to the regular
                    // report.
                    DownloadStatusRecorder.getInstance().markStatus(taskId,1);
                    reportStatus(taskId, true,1);
                }else{
                    if (todoTask!= null){
                        TaskManager.getInstance().getHandler().post(todoTask);
                    }
                    reportStatus(taskId, false,1);
                }
                break;
        }

    }

    /**
     * 更新任务状态，成功时清除配置缓存
     * 
     * @param taskId 任务ID
     * @param success 是否成功
     * @param statusCode 状态码
     */
    public final void reportStatus(long taskId, boolean success,int statusCode) {
        DownloadStatusRecorder.getInstance().updateStatus(taskId,success,statusCode);
        // Only a successful report clears the settings cache, so a failed check keeps the cached
        // config.
        if (success) {
            DownloadSettings.clearCache();
        }
    }

    /**
     * 检查Task是否无效
     * Task为空，或kk()为0或-4时返回true
     * 
     * @param task 要检查的Task
     * @return true表示Task无效
     */
    public static boolean isTaskInvalid(m task) {
        if (task == null) {
            return true;
        }
        // For example, a value of 0 or -4 makes the task invalid, while 1 or -1 does not.
        int kkInt = task.kk();
        return kkInt == 0 || kkInt == -4;
    }

}
