/*
 * Offers static event-logging entry points. The tag-only and label-only forms fill in null for the
 * missing tag and extra JSON and route through logEventDetail, which fetches the event logger from
 * CacheConfig.
 */
package app.download.chain;

import app.dranemex.check.CacheConfig;

import org.json.JSONObject;

/**
 * <pre>
 *      desc   : 下载事件日志
 * </pre>
 */
public class EventLog {

    public static void logEventWithTag(String tag, String label) {
        logEventDetail(tag, label, null);
    }

    public static void logEventExtra(String tag, String label, JSONObject extJson) {
        CacheConfig.getEventLogger();
    }

    public static void logEventFull(String tag, String label, JSONObject extJson) {
        CacheConfig.getEventLogger();
    }

    public static void logEvent(String label) {
        // Passing null as the tag marks an event that has only a label.
        logEventDetail(null, label, null);
    }

    public static void logEventDetail(String tag, String label, JSONObject extraJson) {
        CacheConfig.getEventLogger();
    }
}
