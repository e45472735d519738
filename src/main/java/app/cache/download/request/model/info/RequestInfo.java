/*
 * Declares read accessors for a recorded request: identity strings, JSON sections, timing, retry
 * and timeout counts, cache flag, tags, defaults and state.
 */
package app.cache.download.request.model.info;

import app.cache.download.api.model.BaseAdapter.DownloadInfo;
import app.cache.download.api.model.BaseAdapter.RequestState;
import app.cache.download.api.model.BaseAdapter.RequestView;

import java.util.List;

import org.json.JSONObject;

public interface RequestInfo {

    String getToken();

    JSONObject getEndpoint();

    String getLocale();

    String getTitle();

    /**
     * Returns a RequestView, the interface RequestData implements, which gives access to the
     * request's own settings.
     */
    RequestView getView();

    boolean isSecure();

    Object getParams();

    JSONObject getMeta();

    JSONObject getCode();

    long getTimestamp();

    String getUrl();

    long getDuration();

    JSONObject getExtras();

    int getRetries();

    int getTimeout();

    boolean isCached();

    List<String> getTags();

    DownloadInfo getDefaults();

    RequestState getState();
    String getVersion();

    boolean hasRegion();
    int getPort();
    String getAttachment();

}
