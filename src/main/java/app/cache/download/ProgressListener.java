/*
 * Callback interface that receives an integer progress value during a download.
 */
package app.cache.download;

public interface ProgressListener {
    void onProgress(int progress);

}
