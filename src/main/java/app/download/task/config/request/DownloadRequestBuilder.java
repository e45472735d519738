/*
 * Declares a fluent contract for configuring and launching a download. Each with-method returns a
 * DownloadRequestBuilder, so settings can be chained one after another, and start() returns
 * nothing, so it closes the chain. The interface itself enforces no order among the setters.
 */
package app.download.task.config.request;

import Q2CYvpu108Q2CYvpu18cu108.yqjEgu115yqjEguda4u115.Dukdgcu100Dukdgcu42du100.FHiQx2u105FHiQx2u1a2u105.Dukdgcu100Dukdgcu42du100.Range;
import app.download.task.config.request.handler.Condition;
import app.download.task.config.request.handler.PermissionHandler;
import app.download.task.config.request.handler.DownloadListener;
import app.download.task.config.request.handler.DialogDecider;
import app.download.task.config.request.handler.ByteTransformer;
import app.download.task.config.request.handler.AsyncLoader;
import app.download.task.config.request.handler.SourceInfo;
import app.download.task.config.request.handler.DataSettings;
import app.download.task.core.model.DownloadModel;

import com.ss.android.socialbase.downloader.downloader.ei;

public interface DownloadRequestBuilder {

    DownloadRequestBuilder withOptions(PermissionHandler options);

    DownloadRequestBuilder withCookie(DialogDecider cookie);

    DownloadRequestBuilder withTask(ei task);

    DownloadRequestBuilder withHeaders(Condition headers);

    DownloadRequestBuilder withRange(Range range);

    DownloadRequestBuilder withMode(DownloadModel.Mode mode);

    DownloadRequestBuilder withSegment(AsyncLoader segment);

    DownloadRequestBuilder withChunk(SourceInfo chunk);

    DownloadRequestBuilder withConfig(DownloadModel.Config config);

    DownloadRequestBuilder withProgress(ByteTransformer progress);

    DownloadRequestBuilder withListener(DownloadListener listener);

    DownloadRequestBuilder withTag(String tag);

    /**
     * Returns void, so it has to be the last call in a chain, and every setting has to be passed
     * through the with-methods before it.
     */
    void start();

    /**
     * Although declared after start(), it still returns the builder, so it belongs in the chain
     * before start() like the other setters.
     */
    DownloadRequestBuilder withSettings(DataSettings settings);
}
