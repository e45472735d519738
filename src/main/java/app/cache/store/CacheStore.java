/*
 * Persists a list of cache entries as one JSON object string under key sp, and reads it back.
 * saveEntries and loadEntries form a round trip keyed by each entry's key. removeEntry blanks the
 * stored string, which loadEntries then reads as an empty list.
 */
package app.cache.store;

import app.dranemex.check.CacheConfig;
import app.dranemex.check.CacheEntry;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.n;
import com.bytedance.sdk.openadsdk.ats.m;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 磁盘持久化
 */
public class CacheStore {
    /**
     * A null list is ignored; duplicate keys collapse, e.g. two entries with key 5 leave only the
     * later one.
     */
    public void saveEntries(String cacheName,String sp, CopyOnWriteArrayList<CacheEntry> entries) {
        if (entries == null) return;
        JSONObject object = new JSONObject();
        try {
            for (CacheEntry entry : entries) {
                if (entry != null) {
                    object.put(String.valueOf(entry.key), entry.toJson());
                }
            }
        } catch (Exception e) {
            n.vf(e);
        }
        // Runs even after a failed put, so a partial object can be written.
        m.vf(CacheConfig.getContext(), cacheName, 0).edit()
                .putString(sp, object.toString()).apply();
    }

    public void removeEntry(String cacheName,String sp) {
        if (TextUtils.isEmpty(cacheName) || TextUtils.isEmpty(sp)) return;
        // Stores an empty string instead of removing the key; loadEntries treats that as no
        // entries.
        m.vf(CacheConfig.getContext(),cacheName, 0).edit()
                .putString(sp, "").apply();
    }

    public CopyOnWriteArrayList<CacheEntry> loadEntries(String cacheName,String sp) {
        CopyOnWriteArrayList<CacheEntry> entries = new CopyOnWriteArrayList<>();
        try {
            String json = m.vf(CacheConfig.getContext(),cacheName, 0)
                    .getString(sp, "");
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    // Order follows object.keys(), not the saved list order; null results are
                    // skipped.
                    CacheEntry entry = CacheEntry.fromJson(object.optJSONObject(keys.next()));
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            n.vf(e);
        }
        // Never null; after a parse error it holds whatever was read before it.
        return entries;
    }

}
