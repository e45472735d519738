/*
 * Delivers messages on the given Looper to a MessageCallback held only weakly, so the handler
 * doesn't keep the callback alive. Once the callback is collected, or a null message arrives,
 * messages are dropped.
 */
package app.download.chain;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *      desc   : 分发消息Handler
 * </pre>
 */
public class PermissionHandler extends Handler {

    public WeakReference<MessageCallback> dispatcherRef;

    public PermissionHandler(Looper looper, MessageCallback dispatcher) {
        super(looper);
        dispatcherRef = new WeakReference<MessageCallback>(dispatcher);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback dispatcher = dispatcherRef.get();
        if (null != dispatcher && null != msg) {
            dispatcher.onMessage(msg);
        }
    }

    public interface MessageCallback {
        void onMessage(Message msg);
    }
}
