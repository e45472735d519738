/*
 * Posts a one-shot upload task to the shared worker handler; when it runs, it builds a report,
 * sends it, and then runs TaskManager's work for the same handler and context.
 */
package app.report.upload;

import app.task.TaskManager;
import app.report.upload.NetworkClient;
import app.report.upload.transport.WorkerHandler;
import app.report.upload.util.ErrorHandler;
import app.report.upload.ProcessChecker;

import android.content.Context;

/**
 * 延迟上传任务：通过 Handler 延迟触发，构建上报负载并上传。
 */
public final class DelayedUploadTask implements Runnable {
    public Context context;

    public DelayedUploadTask(Context context) {
        this.context = context;
    }

    public static void scheduleStart(Context context) {
        scheduleDelayed(context, 0);
    }

    public static void scheduleDelayed(Context context, int delayMillis) {
        try {
            // Only the configured package schedules the task; if reading the config throws, the
            // check is skipped and the task is still posted.
            if (!AppEnvironment.getConfig().getPackageName().equals(context.getPackageName())) {
                return;
            }
        } catch (Exception ignored) {

        }
        WorkerHandler.getHandler().postDelayed(new DelayedUploadTask(context), delayMillis);
    }

    @Override
    public void run() {
        try {
            new NetworkClient(context).report(ProcessChecker.buildReport(context));
        } catch (Throwable th) {
            ErrorHandler.handle(th);
        } finally {
            // This is in finally so that queued tasks still run when building or sending the
            // report fails.
            TaskManager.create(WorkerHandler.getHandler(), context).executeAll();
        }
    }
}
