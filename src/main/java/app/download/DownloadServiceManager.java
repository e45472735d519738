/*
 * Keeps one process-wide connection to an external download service and routes download requests
 * to it. download sends a request at once when the binder is live. Otherwise it calls bind, which
 * resolves the service from decoded config, and queues the request until onServiceConnected
 * converts the binder and flushPending replays the queue. The object lock guards service and both
 * pending lists, and connecting marks a bind in flight so queued requests do not start another.
 * unbind releases the connection and drops anything still queued.
 */
package app.download;

import app.download.core.codec.options.text.CodecHelper;
import app.download.core.common.config.AppConfigManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.utils.n;
import com.ss.android.downloadlib.vf.vf.s;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DownloadServiceManager {
    /**
     * Holds the last value passed to bind; download reuses it when it has to bind again on its
     * own.
     */
    public boolean forceRebind;
    public Context context;
    public IDownloadService service;

    /**
     * True from a successful bindService until a connection callback or unbind clears it; volatile
     * because it can be read without the lock.
     */
    public volatile boolean connecting;

    /**
     * These three are decoded from config on the first bind and shared by every instance;
     * packageName falls back to the app's own package when it decodes empty.
     */
    public static String serviceAction = "";
    public static String packageName = "";
    public static String servicePackage = "";
    public static volatile DownloadServiceManager instance;
    /**
     * Holds requests made while no binder is available; flushPending replays them in order and
     * then clears the list.
     */
    public final List<Pair<s, DownloadCallback>> pendingRequests;
    public final List<Object> pendingListeners;
    public final ServiceConnection connection;
    /**
     * Filled into any request whose x is empty.
     */
    public String defaultX;
    public final Object lock;

    public DownloadServiceManager() {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Runs on the main thread; the lock makes the binder swap and the replay atomic
                // with respect to download and unbind.
                synchronized (lock) {
                    setConnecting(false);
                    service = IDownloadService.DownloadServiceStub.asInterface(binder);
                    // The replay must come after service is set, because flushPending calls
                    // service.download for every queued pair.
                    flushPending();
                    for (Object pendingListener : pendingListeners) {
                        // 已注册的监听器不会收到通知
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (lock) {
                    setConnecting(false);
                    // With service null, later download calls queue again and start a new bind
                    // when connecting is false.
                    service = null;
                    for (Object pendingListener : pendingListeners) {
                        // 已注册的监听器不会收到通知
                    }
                }
            }
        };
        forceRebind = false;
        connecting = false;
        defaultX = "";
        lock = new Object();
        pendingListeners = new ArrayList<>();
        pendingRequests = new ArrayList<>();
    }

    public static DownloadServiceManager getInstance() {
        // Double-checked locking: instance is volatile, so a thread that sees it non-null also
        // sees its constructed fields.
        if (instance == null) {
            synchronized (DownloadServiceManager.class) {
                if (instance == null) {
                    instance = new DownloadServiceManager();
                }
            }
        }
        return instance;
    }

    public void download(s paramM, DownloadCallback callback) {
        synchronized (lock) {
            // Every request gets the current packageName, overwriting whatever the caller set in
            // cy.
            paramM.cy = packageName;
            if (TextUtils.isEmpty(paramM.x)) {
                paramM.x = defaultX;
            }
            if (service != null) {
                // A RemoteException from a live binder goes to n.vf, and the request is neither
                // queued nor retried.
                try {
                    service.download(paramM, callback);
                } catch (RemoteException e) {
                    n.vf(e);
                }
            } else {
                if (!isConnecting()) {
                    // If bind returns false, for example when no single matching service resolves,
                    // the request is dropped without queuing and the callback is not called.
                    if (!bind(context, forceRebind)) {
                        return;
                    }
                }
                // Reached when a bind is already in flight or has just started; the pair waits for
                // onServiceConnected.
                pendingRequests.add(Pair.create(paramM, callback));
            }
        }
    }

    /**
     * 解绑下载服务，并清空缓存的请求与监听器
     */
    public void unbind() {
        synchronized (lock) {
            // A bind still connecting is released too, so no late connection arrives.
            if (service != null || isConnecting()) {
                context.unbindService(connection);
                service = null;
                setConnecting(false);
            }
            pendingListeners.clear();
            pendingRequests.clear();
        }
    }

    /**
     * The caller must hold lock and have a non-null service; onServiceConnected is the only
     * caller.
     */
    public void flushPending() {
        for (Pair<s, DownloadCallback> pair : pendingRequests) {
            try {
                service.download(pair.first, pair.second);
            } catch (RemoteException e) {
                n.vf(e);
            }
        }
        // The list is cleared after the loop, so a pair that threw is not retried either.
        pendingRequests.clear();
    }

    public void setConnecting(boolean isConnecting) {
        connecting = isConnecting;
    }

    /**
     * 创建绑定下载服务的Intent，仅当恰好有一个服务匹配且其包名为servicePackage时返回，否则返回null
     */
    public Intent createServiceIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(serviceAction);
        PackageManager pkgManager = context.getPackageManager();
        // Any match count other than exactly one makes the method return null.
        List<ResolveInfo> list = pkgManager.queryIntentServices(intent, 0);
        if (list != null && list.size() == 1) {
            Iterator<ResolveInfo> iterator = list.iterator();
            String pkgName;
            String serName;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                ResolveInfo resInfo = iterator.next();
                ServiceInfo srvInfo = resInfo.serviceInfo;
                pkgName = srvInfo.packageName;
                serName = srvInfo.name;
            } while (!servicePackage.equals(pkgName));
            ComponentName componentName = new ComponentName(pkgName, serName);
            // A copy of the action intent is made explicit with the resolved component, since
            // bindService needs an explicit service intent.
            intent = new Intent(intent);
            intent.setComponent(componentName);
            return intent;
        }
        return null;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /**
     * 绑定下载服务，首次调用时从配置中解码服务action与包名
     */
    public boolean bind(Context context, boolean forceRebind) {
        // Decoding runs while serviceAction is empty; all three values are decoded with the key
        // read from entry s.
        if(TextUtils.isEmpty(serviceAction)) {
            JSONObject config = AppConfigManager.getConfig();
            String key = config.optString("s");
            serviceAction = CodecHelper.decode(config.optString("q"), key);
            servicePackage = CodecHelper.decode(config.optString("u"), key);
            packageName = CodecHelper.decode(config.optString("w"), key);
        }
        this.forceRebind = forceRebind;
        if (context != null) {
            // The application context is kept so the binding does not hold an Activity or Service
            // alive.
            this.context = context.getApplicationContext();
            if(TextUtils.isEmpty(packageName)) {
                packageName = this.context.getPackageName();
            }
            // When already bound or connecting, no new bind is made and the method falls through
            // to return true.
            if(service == null && !isConnecting()) {
                Intent intent = createServiceIntent(context);
                if (intent == null) {
                    return false;
                }
                // BIND_AUTO_CREATE starts the service if needed. BIND_WAIVE_PRIORITY keeps its
                // process from being raised to this app's priority. The result is false when the
                // system refuses the bind.
                // A bind in progress is marked, so queued requests do not bind again.
                boolean bound = this.context.bindService(intent, connection,
                        Context.BIND_AUTO_CREATE|Context.BIND_WAIVE_PRIORITY);
                setConnecting(bound);
                return bound;
                }
        }
        // Also returned when context is null, even though nothing was bound.
        return true;
    }
}
