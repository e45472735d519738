/*
 * Keeps a process-wide in-memory cache of strings keyed by URL, each entry with its own
 * time-to-live. put stamps an entry with the current wall-clock time, while get returns a value
 * only while it is fresh and evicts stale entries as it reads them.
 */
package app.identity.core.util.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheStore {
    public static final Map<String, CacheEntry> cache = new ConcurrentHashMap<>();

    public static class CacheEntry {
        public long ttl;
        public String value;
        public long storedAt;
    }

    public static void put(String url, String value, long ttl) {
        if (url == null) return;
        // A null value is stored as an empty string, so a later get returns "" rather than null.
        final String storedValue = (value != null) ? value : "";
        // A ttl of zero means one day, 86,400,000 ms; a negative ttl is kept and is never fresh,
        // so the next get evicts it.
        final long effectiveTtl = (ttl == 0L) ? DAY_MILLIS : ttl;

        Map<String, CacheEntry> localCache = cache;
        // An existing entry is updated in place rather than replaced.
        CacheEntry entry = localCache.get(url);
        if (entry == null) {
            entry = new CacheEntry();
        }
        entry.value = storedValue;
        entry.ttl = effectiveTtl;
        entry.storedAt = System.currentTimeMillis();
        localCache.put(url, entry);
    }

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L; /* milliseconds per day */

    public static String get(String url) {
        if (url != null) {
            Map<String, CacheEntry> localCache = cache;
            if (localCache != null) {
                CacheEntry entry = localCache.get(url);
                if (entry == null) {
                    return null;
                }
                if (isFresh(entry.storedAt, entry.ttl) && entry.value != null) {
                    return entry.value;
                }
                // expired or empty entries are dropped
                localCache.remove(url);
            }
        }
        return null;
    }

    /**
     * Freshness is checked against wall-clock time: an entry stored at 1000 with a ttl of 500 is
     * fresh through 1499 and stale at 1500.
     */
    public static boolean isFresh(long storedAt, long ttl) {
        return System.currentTimeMillis() - storedAt < ttl;
    }

    public static void putDefault(String url, String value) {
        put(url, value, DAY_MILLIS);
    }
}
