/*
 * Holds process-wide settings for a download component in public static fields, written through
 * setters and read through getters. Some getters return the raw field, possibly null, while others
 * build a fallback on first call and keep it, so a later setter replaces that fallback. An
 * application context must be stored by init or setContextIfAbsent before requireContext or
 * getDefaultSaveDir can succeed. isInitialized reports whether five collaborators are set.
 * Listener registration and logging are passed on to the EventDispatcher singleton.
 */
package app.dranemex.check;

import app.download.task.config.request.api.CallbackHolder;
import app.download.task.config.request.api.ByteTransformer;
import app.download.task.config.request.api.AsyncLoader;
import app.download.task.config.request.api.SettingsProvider;
import app.download.task.config.request.api.ExtraProvider;
import app.download.task.config.request.api.TaskRunner;
import app.download.task.config.request.api.DownloadCallback2;
import app.download.task.core.monitor.DownloadEvents;
import app.download.task.core.monitor.EventDispatcher;
import app.download.task.config.request.api.PermissionChecker;
import app.download.task.config.request.api.PermissionHandler;
import app.download.task.config.request.api.DataSettings;
import app.download.task.config.request.api.DialogDecider;
import app.download.task.config.request.api.Condition;
import app.download.task.config.request.api.FlagCallback;
import app.download.task.config.request.api.Sentinel;
import app.download.task.config.request.api.SourceInfo;
import app.download.task.config.request.api.Tag;
import app.download.task.config.request.api.KeyHolder;
import app.download.task.config.request.api.InnerHolder;
import app.download.task.config.request.builder.CacheSettings;
import app.download.task.config.request.callback.ErrorCallback;
import app.download.task.config.request.impl.DefaultDataSettings;
import app.download.task.config.request.impl.DefaultPermissionHandler;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ss.android.socialbase.downloader.cy.vf;
import com.ss.android.socialbase.downloader.uv.m;

import java.io.File;

import org.json.JSONObject;

public class CacheConfig {

    /**
     * One shared instance is returned by getConfigJson whenever no config is available, so any
     * change a caller makes to it is seen by every later caller.
     */
    public static final JSONObject emptyJson = new JSONObject();

    /**
     * Every field is public, so code can assign it directly and skip both the setters and the lazy
     * defaults.
     */
    public static Sentinel sentinel;

    public static DownloadEvents.StatusListener flagCallbackDefault;

    public static DataSettings dataSettings;

    public static SettingsProvider settingsProvider;

    public static CallbackHolder callbackHolder;

    public static SourceInfo sourceInfo;

    public static ExtraProvider extraProvider;

    public static AsyncLoader asyncLoader;

    public static TaskRunner taskRunner;

    public static Context appContext;

    public static Tag tag;

    public static Condition condition;

    public static CacheSettings cacheHolder;

    public static DownloadCallback2 downloadCallback2;

    public static FlagCallback flagCallback;

    public static InnerHolder innerHolder;

    public static KeyHolder keyHolder;

    public static ByteTransformer byteTransformer;

    public static PermissionHandler permissionHandler;

    public static PermissionChecker permissionChecker;

    public static DialogDecider dialogDecider;

    public static ErrorCallback errorCallback;

    /**
     * Returns the stored callback, or on first call stores an anonymous DownloadCallback2 with no
     * overrides, so only the interface's own method bodies run.
     */
    public static DownloadCallback2 getDownloadCallback2() {
        if (downloadCallback2 == null) {
            downloadCallback2 = new DownloadCallback2() {
            };
        }
        return downloadCallback2;
    }

    public static void setByteTransformer(ByteTransformer byteTransformer) {
        CacheConfig.byteTransformer = byteTransformer;
    }

    public static Sentinel getSentinel() {
        if (sentinel == null) {
            sentinel = new Sentinel() {
            };
        }
        return sentinel;
    }

    /**
     * True only when asyncLoader, callbackHolder, sourceInfo, condition and byteTransformer are
     * all non-null; appContext and taskRunner are not checked, so true does not guarantee that
     * requireContext succeeds.
     */
    public static boolean isInitialized() {
        return asyncLoader != null && callbackHolder != null && sourceInfo != null && condition != null && byteTransformer != null;
    }

    public static Condition getCondition() {
        return condition;
    }

    public static void setCondition(Condition condition) {
        CacheConfig.condition = condition;
    }

    public static ByteTransformer getByteTransformer() {
        return byteTransformer;
    }

    public static void setPermissionHandler(PermissionHandler permissionHandler) {
        CacheConfig.permissionHandler = permissionHandler;
    }

    /**
     * Creates and keeps a DefaultPermissionHandler when none is set; after
     * setPermissionHandler(null) the next call builds a fresh default.
     */
    public static PermissionHandler getPermissionHandler() {
        if (permissionHandler == null) {
            permissionHandler = new DefaultPermissionHandler();
        }
        return permissionHandler;
    }

    public static PermissionChecker getPermissionChecker() {
        return permissionChecker;
    }

    public static DialogDecider getDialogDecider() {
        return dialogDecider;
    }

    public static void setDialogDecider(DialogDecider dialogDecider) {
        CacheConfig.dialogDecider = dialogDecider;
    }

    /**
     * The fallback callback ignores both the throwable and the extra text, so errors reported
     * before setErrorCallback are dropped.
     */
    public static ErrorCallback getErrorCallback() {
        if (errorCallback == null) {
            errorCallback = new ErrorCallback() {
                @Override
                public void onError(Throwable e, String extra) {

                }
            };
        }
        return errorCallback;
    }

    public static void setErrorCallback(ErrorCallback errorCallback) {
        CacheConfig.errorCallback = errorCallback;
    }

    public static TaskRunner getTaskRunner() {
        return taskRunner;
    }

    public static ExtraProvider getExtraProvider() {
        return extraProvider;
    }

    /**
     * Queries sourceInfo twice and falls back to emptyJson when sourceInfo is unset or its config
     * is null, so callers can use opt methods without a null check.
     */
    public static JSONObject getConfigJson() {
        if (sourceInfo != null && sourceInfo.getConfigJson() != null) {
            return sourceInfo.getConfigJson();
        }
        return emptyJson;
    }

    /**
     * Stores the application context rather than the one passed in, overwriting any earlier value;
     * throws if either the argument or its application context is null.
     */
    public static void init(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            throw new IllegalArgumentException("Context is null");
        }
        appContext = context.getApplicationContext();
    }

    /**
     * Unlike init, this keeps an existing context and silently ignores a null argument or a null
     * application context.
     */
    public static void setContextIfAbsent(Context context) {
        if (appContext == null && context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static String getVersion() {
        return "1.7.0";
    }

    /**
     * Throws IllegalArgumentException rather than returning null when no context was stored by
     * init or setContextIfAbsent.
     */
    public static Context requireContext() {
        if (appContext == null) {
            throw new IllegalArgumentException("Context is null");
        }
        return appContext;
    }

    public static InnerHolder getInnerHolder() {
        return innerHolder;
    }

    public static KeyHolder getKeyHolder() {
        return keyHolder;
    }

    /**
     * With no cache settings set, a builder with no options supplies the default, which is then
     * kept for later calls.
     */
    public static CacheSettings getCacheHolder() {
        if (cacheHolder == null) {
            cacheHolder = new CacheSettings.Builder()
                    .build();
        }
        return cacheHolder;
    }

    public static void setCacheHolder(CacheSettings cacheHolder) {
        CacheConfig.cacheHolder = cacheHolder;
    }

    public static Tag getTag() {
        return tag;
    }

    /**
     * Fallback listener that ignores every status update until a real listener is assigned to the
     * field.
     */
    public static DownloadEvents.StatusListener getFlagCallbackDefault() {
        if (flagCallbackDefault == null) {
            flagCallbackDefault = new DownloadEvents.StatusListener() {
                @Override
                public void onStatus(m info, vf extra, int status) {
                }
            };
        }
        return flagCallbackDefault;
    }

    /**
     * Anonymous provider with no overrides, created once and reused.
     */
    public static SettingsProvider getSettingsProvider() {
        if (settingsProvider == null) {
            settingsProvider = new SettingsProvider() {
            };
        }
        return settingsProvider;
    }

    public static FlagCallback getFlagCallback() {
        return flagCallback;
    }

    /**
     * Falls back to DefaultDataSettings; setDataSettings replaces it from then on.
     */
    public static DataSettings getDataSettings() {
        if (dataSettings == null) {
            dataSettings = new DefaultDataSettings();
        }
        return dataSettings;
    }

    public static void setDataSettings(DataSettings dataSettings) {
        CacheConfig.dataSettings = dataSettings;
    }

    public static CallbackHolder getCallbackHolder() {
        return callbackHolder;
    }

    public static void setCallbackHolder(CallbackHolder callbackHolder) {
        CacheConfig.callbackHolder = callbackHolder;
    }

    public static void setSourceInfo(SourceInfo sourceInfo) {
        CacheConfig.sourceInfo = sourceInfo;
    }

    public static void setAsyncLoader(AsyncLoader asyncLoader) {
        CacheConfig.asyncLoader = asyncLoader;
    }

    public static AsyncLoader getAsyncLoader() {
        return asyncLoader;
    }

    /**
     * Listeners are held by EventDispatcher, not by this class.
     */
    public static void registerListener(DownloadEvents.EventListener listener) {
        EventDispatcher.getInstance().addListener(listener);
    }

    /**
     * Picks a save directory from the device API level and the app's target SDK. For example, on
     * API 29 with targetSdk 29 and no legacy storage, or with targetSdk 30, it returns the
     * app-specific Downloads path; with targetSdk 28 it returns the shared storage root plus a
     * folder name. Any throwable returns null, including a missing context or a null
     * getExternalFilesDir result.
     */
    public static String getDefaultSaveDir() {
        try {
            int targetSdk = requireContext().getApplicationInfo().targetSdkVersion;
            // Under scoped storage only the app-specific downloads directory is writable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    (targetSdk == 29 && !Environment.isExternalStorageLegacy() || targetSdk > 29)) {
                return requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            } else {
                // The folder name comes from the config key default_save_dir_name, and is
                // ByteDownload when that key is absent.
                return Environment.getExternalStorageDirectory().getPath() + File.separator + getConfigJson().optString("default_save_dir_name", "ByteDownload");
            }
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Messages go to EventDispatcher, which decides whether and how they are logged.
     */
    public static void log(String message) {
        EventDispatcher.getInstance().log(message);
    }

}
