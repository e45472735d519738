/*
 * Inflates the byte count and percentage reported for a download, but only while both of its pause
 * settings equal 1 (each defaults to 0), by mapping the real percentage p to sqrt(p) times 10.
 */
package app.dranemex.check;

import app.download.task.config.request.builder.DownloadProgress;

import com.ss.android.socialbase.downloader.p.vf;

public class PauseOptimizer {
    /**
     * Mutates info in place and returns the same object; null passes straight through.
     */
    public static DownloadProgress optimizeInfo(DownloadProgress info) {
        if (info != null) {
            if (isEnabled((int) info.downloadId)) {
                info.downloadedBytes = scaleBytes((int) info.downloadId, info.downloadedBytes, info.totalBytes);
            }
        }
        return info;
    }

    // Reports a higher percentage (sqrt of the real one, scaled to 100) while the optimisation is on
    public static int scalePercent(int id, int percent) {
        // 0 and 100 pass through unchanged, so empty and finished downloads stay exact; e.g. 25
        // becomes 50 and 99 stays 99.
        if (percent <= 0 || percent >= 100) return percent;
        if (!isEnabled(id)) return percent;
        return (int) (Math.sqrt(percent) * 10);
    }

    public static boolean isEnabled(int downloadId) {
        return vf.vf(downloadId).vf("pause_optimise_pretend_download_percent_switch", 0) == 1
                && vf.vf(downloadId).vf("pause_optimise_switch", 0) == 1;
    }

    public static long scaleBytes(int id, long downloadedBytes, long totalBytes) {
        if (!isEnabled(id)) return downloadedBytes;
        if (downloadedBytes <= 0) return 0;
        if (totalBytes <= 0) return downloadedBytes;
        // E.g. 250 of 1000 bytes is 25 percent, scaled to 50, so 500 bytes are reported; the
        // percentage truncates toward zero.
        int percent = (int) (downloadedBytes * 100 / totalBytes);
        int scaledPercent = scalePercent(id, percent);
        return totalBytes * scaledPercent / 100;
    }
}
