/*
 * Copies the download record's extra value onto the request through its m method, then signals the
 * chain to continue.
 */
package app.download;

import app.download.core.chain.core.Options.Callback;
import app.download.core.chain.core.Options.ChainHandler;
import app.dranemex.check.DownloadManagerHolder;
import app.download.core.model.core.core.DownloadInfo;

import com.ss.android.socialbase.downloader.uv.m;

/**
 * 保存相应的Extra信息
 */
public class FinishHandler implements ChainHandler {


    @Override
    public void handle(m request, Callback callback) {
        // A null request, null callback or missing record skips only its own step; when a callback
        // is given, onDone is still called, so the chain never stalls here.
        if (request != null) {
            DownloadInfo downloadInfo = DownloadManagerHolder.getInstance().getDownloadInfo(request);
            if (downloadInfo != null) {
                request.m(downloadInfo.getExtra());
            }
        }

        if(callback != null){
            callback.onDone();
        }
    }
}
