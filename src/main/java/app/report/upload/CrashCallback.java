/*
 * Lets a caller switch crash reporting off or filter individual throwables by thread.
 */
package app.report.upload;

public interface CrashCallback {

    boolean isEnabled();

    boolean shouldReport(Throwable throwable, Thread thread);
}
