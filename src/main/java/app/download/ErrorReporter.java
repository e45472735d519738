/*
 * Reports errors as JSON records with "msg" and "stack" keys, handed to CacheConfig.save, and does
 * nothing when the "enable_monitor" setting is not 1. Each report method first checks that
 * setting. It then may call throwIfRequired, which can throw a vf before anything is saved, and
 * only after that builds and saves the record. One shared instance is reached through getInstance.
 */
package app.download;

import android.text.TextUtils;
import android.util.Log;

import app.download.chain.JsonUtils;
import app.download.task.config.request.callback.ErrorCallback;
import app.dranemex.check.CacheConfig;

import app.download.core.common.core.account.AccountManager;

import com.ss.android.downloadlib.cy.vf;

import org.json.JSONObject;

public class ErrorReporter implements ErrorCallback {

    public static ErrorReporter getInstance() {
        return Holder.getInstance();
    }

    /**
     * When message is null or empty, the throwable's own message is recorded, and that may itself
     * be null. A null throwable is replaced by a new one, so the stack still shows this call path.
     */
    public void reportThrowable(boolean shouldThrowIfRequired, Throwable throwable, String message) {
        if (isMonitorDisabled()) {
            return;
        }

        if (throwable == null) {
            throwable = new Throwable();
        }

        if (shouldThrowIfRequired) {
            throwIfRequired(throwable);
        }

        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "msg", TextUtils.isEmpty(message) ? throwable.getMessage() : message);
        JsonUtils.put(jsonObject, "stack", Log.getStackTraceString(throwable));

        CacheConfig.save(jsonObject);
    }

    public static String getStackTrace(Throwable throwable) {
        try {
            return Log.getStackTraceString(throwable);
        } catch (Exception ignored) {
            return null;
        }
    }

    public final boolean isMonitorDisabled() {
        JSONObject settings = CacheConfig.getSettings();
        // A missing key defaults to 1, so monitoring stays on; any other value, such as 0 or 2,
        // turns it off.
        return settings.optInt("enable_monitor", 1) != 1;
    }

    /**
     * 判断是否要抛出错误
     */
    public final void throwIfRequired(Throwable throwable) {
        if (AccountManager.shouldRethrow(CacheConfig.isDebug())) {
            throw new vf(throwable);
        }
    }

    public void reportMessage(boolean shouldThrowIfRequired, String message) {
        if (isMonitorDisabled()) {
            return;
        }

        if (shouldThrowIfRequired) {
            throwIfRequired(new RuntimeException(message));
        }

        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "msg", message);
        // The stack comes from a new Throwable, so it shows where reportMessage was called, not
        // any failing code.
        JsonUtils.put(jsonObject, "stack", getStackTrace(new Throwable()));

        CacheConfig.save(jsonObject);
    }

    @Override
    public void onError(Throwable throwable, String message) {
        // This always passes true, so a callback error can end in a vf being thrown whenever
        // AccountManager.shouldRethrow allows it.
        reportThrowable(true, throwable, message);
    }

    public void reportError(String message) {
        reportMessage(true, message);
    }

    public void reportText(boolean shouldThrowIfRequired, String message) {
        if (isMonitorDisabled()) {
            return;
        }

        if (shouldThrowIfRequired) {
            throwIfRequired(new RuntimeException(message));
        }

        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "msg", message);
        JsonUtils.put(jsonObject, "stack", getStackTrace(new Throwable()));

        CacheConfig.save(jsonObject);
    }

    public void reportFailure(String message) {
        reportText(true, message);
    }

    public static class Holder {
        /**
         * Java creates this when Holder is first used, which is the first getInstance call.
         */
        public static ErrorReporter instance = new ErrorReporter();

        public static ErrorReporter getInstance() {
            return instance;
        }
    }
}
