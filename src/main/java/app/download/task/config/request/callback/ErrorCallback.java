package app.download.task.config.request.callback;

/**
 * Callback when an error occurs
 */
public interface ErrorCallback {
    /**
     * Passes the url with the failure, so the error can be matched to its download.
     */
    void onError(Throwable throwable, String url);
}
