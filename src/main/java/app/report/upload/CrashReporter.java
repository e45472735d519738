/*
 * Holds crash-reporting state in one object: two thread-safe event lists, a string extras map,
 * listener lists keyed by m, and an optional CrashCallback. The getters return the live
 * collections rather than copies, so callers change the shared state directly.
 */
package app.report.upload;

import com.bytedance.vf.s.m;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashReporter {

    /**
     * CopyOnWriteArrayList lets readers iterate while other threads append, without extra locking.
     */
    public final List<Object> pendingEvents = new CopyOnWriteArrayList<>();
    public final List<Object> crashLogs = new CopyOnWriteArrayList<>();
    /**
     * A plain HashMap; putAllExtras merges into it, and a repeated key overwrites the earlier
     * value.
     */
    public Map<String, String> extras = new HashMap<String, String>();
    public Map<m, List<IdPhotoListFragment>> listenersByKey = new HashMap<m, List<IdPhotoListFragment>>();
    /**
     * Stays null until setCallback is called, so readers of getCallback must handle null.
     */
    public CrashCallback callback = null;

    public CrashReporter() {
        // 这两个列表只被创建，未被保存
        new CopyOnWriteArrayList<>();
        new CopyOnWriteArrayList<>();
    }

    public void setCallback(CrashCallback callback) {
        this.callback = callback;
    }

    public List<Object> getPendingEvents() {
        return pendingEvents;
    }

    public List<Object> getCrashLogs() {
        return crashLogs;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void putAllExtras(Map<? extends String, ? extends String> extras) {
        this.extras.putAll(extras);
    }

    /**
     * Returns null when no list has been registered for the key.
     */
    public List<IdPhotoListFragment> getListeners(m k) {
        return listenersByKey.get(k);
    }

    public CrashCallback getCallback() {
        return callback;
    }
}
