/*
 * Builds a fixed task list holding only the device id poll, which starts at once and retries every
 * 15000 ms. executeAll schedules every task on the given Handler.
 */
package app.task;

import app.sdk.internal.core.log.Logger;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class TaskManager {

    public List<ScheduledTask> tasks;

    public TaskManager(Handler handler, Context context) {
        tasks = new ArrayList<>(3);
        tasks.add(new DeviceIdTask(handler, 0L, 15000L));
    }

    public static TaskManager create(Handler handler, Context context) {
        return new TaskManager(handler, context);
    }

    public void executeAll() {
        Logger.debug(
                "[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (ScheduledTask task : tasks) {
            try {
                // If scheduling a task throws, that task is skipped so the remaining tasks are
                // still scheduled.
                task.schedule();
            } catch (Throwable ignore) {
            }
        }
    }
}
