/*
 * Runs a task and passes any failure other than vf to ErrorReporter; a vf goes through unreported.
 * With an empty message the failure is rethrown after reporting, otherwise null is returned in its
 * place.
 */
package app.download;

import android.text.TextUtils;

import com.ss.android.downloadlib.cy.vf;

public class TaskRunner {

    public static <T> T execute(SafeTask<T> task) {
        return executeOrReport(true, null, task);
    }

    public static <T> T executeOrReport(boolean shouldThrowIfRequired, String message, SafeTask<T> task) {
        try {
            return task.call();
        } catch (Throwable t) {
            if (t instanceof vf) {
                throw t;
            }

            ErrorReporter.getInstance().reportThrowable(shouldThrowIfRequired, t, message);
            if (TextUtils.isEmpty(message)) {
                throw t;
            }
        }

        return null;
    }

    public static void runSafely(Runnable task) {
        // Because execute passes a null message, a failure from the runnable still reaches the
        // caller after reporting.
        execute(new SafeTask<Void>() {
            @Override
            public Void call() {
                task.run();
                return null;
            }
        });
    }

    public interface SafeTask<T> {
        T call();
    }

}
