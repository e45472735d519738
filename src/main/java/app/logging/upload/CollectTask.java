/*
 * Runnable that runs one upload pass of the given LogUploader and passes any exception to
 * LogWriter.logThrowable rather than letting it escape.
 */
package app.logging.upload;

public class CollectTask implements Runnable {

    public final LogUploader uploader;

    public CollectTask(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        try {
            LogUploader.upload(this.uploader);
        } catch (Exception e) {
            LogWriter.logThrowable(e);
        }
    }
}
