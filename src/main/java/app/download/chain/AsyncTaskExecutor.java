/*
 * Runs an AsyncTask on the platform's shared thread pool through one static executor instance. The
 * base class does no work of its own. The static field holds the Honeycomb subclass, which calls
 * executeOnExecutor with the caller's arguments.
 */
package app.download.chain;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

/**
 * 异步任务执行，使用线程池执行任务
 */
public class AsyncTaskExecutor {

    public static final BaseExecutor IMPL = new HoneycombExecutor();

    public static <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
        IMPL.execute(task, args);
    }

    public static class BaseExecutor {
        // Only the subclass implementation is used.
        public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
            throw null;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class HoneycombExecutor extends BaseExecutor {
        @Override
        public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
            try {
                // Any Throwable from starting the task is swallowed, such as the
                // IllegalStateException for a task already run, so the caller gets no sign that
                // the task never started.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
            } catch (Throwable th) {
            }
        }
    }
}
