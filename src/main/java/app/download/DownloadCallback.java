/*
 * Empty Binder interface for the callback object passed with each download request.
 */
package app.download;

import android.os.IInterface;

public interface DownloadCallback extends IInterface {
}
