/*
 * Lazily creates one process-wide holder for an optional Resolver, which
 * DownloadManager.resolveResult checks before using its default builder.
 */
package app.download;

import sdk.lib.core.api.core.model.Resolver;

public class DownloadInfoHolder {

    public static volatile DownloadInfoHolder instance;

    public Resolver fileInfo = null;

    public static DownloadInfoHolder getInstance() {
        if (instance == null) {
            synchronized (DownloadInfoHolder.class) {
                // The second null check inside the lock keeps two racing callers from each
                // building a holder.
                if (instance == null) {
                    instance = new DownloadInfoHolder();
                }
            }
        }
        return instance;
    }

    public Resolver getFileInfo() {
        return fileInfo;
    }
}
