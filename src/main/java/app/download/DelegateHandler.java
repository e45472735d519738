/*
 * Looks up the download record for a request, may pass it through a delegate step on
 * TTDelegateActivity, and then through a runner step when the download is both ready and active,
 * before running the task that advances the chain.
 */
package app.download;

import app.cache.callback.Task;
import app.download.core.chain.core.Options.Callback;
import app.download.core.chain.core.Options.ChainHandler;
import app.dranemex.check.DownloadManagerHolder;
import app.download.core.model.core.core.DownloadInfo;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.socialbase.downloader.uv.m;

public class DelegateHandler implements ChainHandler {


    @Override
    public void handle(m request, Callback callback) {
        // The chain moves to the next handler only when this task is executed, which happens at
        // the end of startOrRun's path.
        startOrRun(request, new Task() {
            @Override
            public void execute() {
                callback.onDone();
            }
        });
    }

    public void startOrRun(m request, Task task) {
        DownloadInfo downloadInfo = DownloadManagerHolder.getInstance().getDownloadInfo(request);
        // With no record there is nothing to delegate, so it goes straight to runDirect.
        if (downloadInfo == null) {
            runDirect(request, task);
            return;
        }
        if(DelegateSupport.DelegateChecker.shouldDelegate(downloadInfo)) {
            // runDirect is moved inside the delegate's task, so the chain continues only if that
            // task is executed.
            TTDelegateActivity.z5vkNěz5vkNମě(downloadInfo, new Task() {
                @Override
                public void execute() {
                    runDirect(request, task);
                }
            });
            return;
        }
        runDirect(request, task);
    }


    public final void runDirect(m request, Task task) {
        // runDirect is public and is also reached without startOrRun, so it reads the record
        // itself; a null record is handed to the state checks unchanged.
        DownloadInfo downloadInfo = DownloadManagerHolder.getInstance().getDownloadInfo(request);
        boolean isReady = DelegateSupport.DownloadState.isReady(downloadInfo);
        boolean isActive = DelegateSupport.DownloadState.isActive(downloadInfo);
        if (isReady && isActive) {
            DelegateSupport.DelegateRunner.run(downloadInfo, new Task() {
                @Override
                public void execute() {
                    task.execute();
                }
            });
            return;
        }
        // A download that is not both ready and active skips the runner and continues at once.
        task.execute();
    }


}
