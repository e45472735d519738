/*
 * Passes download log messages to n.qv under the fixed tag [TTDownloaderLogger]. Callers reach one
 * shared instance that InstanceHolder creates when its class is first loaded.
 */
package app.download.chain;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.n;

public class Logger {

    public static Logger getInstance() {
        return InstanceHolder.getInstance();
    }

    public Logger() {

    }

    public void formatTag(String tag, String event, String message) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(event)) {
            return;
        }
        String.format("sdk:%s.%s:", tag, event);
    }

    public void log(String tag, String event, String message) {
        // The prefix is added only when both tag and event are non-empty. For example, tag "dl",
        // event "start" and message "ok" give "sdk:dl.start:ok". A missing tag or event sends "ok"
        // alone.
        n.qv("[TTDownloaderLogger]",
                (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(event) ? String.format("sdk:%s.%s:", tag, event) : "")
                        + message);
    }

    public static class InstanceHolder {
        public static Logger INSTANCE = new Logger();

        public static Logger getInstance() {
            return INSTANCE;
        }
    }
}
