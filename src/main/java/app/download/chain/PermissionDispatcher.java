/*
 * Sends runtime permission requests to TTDelegateActivity and routes the answers back.
 * requestPermissions stores the caller's callback in a synchronized map under a fresh UUID tag and
 * passes that tag along. completeRequest or completeRequestWith later removes the callback by tag
 * before invoking it, so a second completion with the same tag finds nothing and returns.
 * emitEvent is separate: it asks the global permission checker whether the named permission is
 * held.
 */
package app.download.chain;

import android.text.TextUtils;

import app.dranemex.check.CacheConfig;

import com.ss.android.downloadlib.activity.TTDelegateActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * <pre>
 *      desc   : 分发运行时权限请求，本身不做权限相关逻辑，只负责分发和回调
 * </pre>
 */
public class PermissionDispatcher {

    /**
     * Wrapped in a synchronized map so that puts and removes from different threads don't corrupt
     * it.
     */
    public static Map<String, PermissionCallback> callbacks = Collections.synchronizedMap(new HashMap<String,
            PermissionCallback>());

    /**
     * 请求权限
     */
    public static void requestPermissions(String[] permissions, PermissionCallback callback) {
        // With no permissions the request is dropped and the callback is never invoked.
        if (null == permissions || permissions.length <= 0) {
            return;
        }
        // Each request gets a tag of its own, so no callback replaces another.
        String tag = UUID.randomUUID().toString();
        // A null callback is not stored, yet the request is still sent, and its later completion
        // finds no entry.
        addCallback(tag, callback);
        TTDelegateActivity.requestPermission(tag, permissions);
    }

    /**
     * 请求完成
     */
    public static void completeRequest(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        PermissionCallback callback = removeCallback(tag);
        if (null == callback) {
            return;
        }
        callback.onComplete();
    }

    public static PermissionCallback removeCallback(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return callbacks.remove(tag);
    }

    /**
     * 权限请求完成
     */
    public static void completeRequestWith(String tag, String result) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        PermissionCallback callback = removeCallback(tag);
        if (null == callback) {
            return;
        }
        callback.onCompleteWith(result);
    }

    public static void addCallback(String tag, PermissionCallback callback) {
        if (TextUtils.isEmpty(tag) || null == callback) {
            return;
        }
        callbacks.put(tag, callback);
    }

    /**
     * 使用全局配置中的权限检查器进行检查
     */
    public static boolean emitEvent(String event) {
        // The event string is passed to the checker as the permission name.
        return CacheConfig.getPermissionChecker()
                .hasPermission(CacheConfig.getContext(), event);
    }

    /**
     * 请求权限回调
     */
    public interface PermissionCallback {
        /**
         * 请求完成
         */
        void onComplete();

        /**
         * 请求结果
         */
        void onCompleteWith(String result);
    }
}
