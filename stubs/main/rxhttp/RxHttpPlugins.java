// Stand-in for RxHttp's plugin settings (the RxHttp library is not served): the response cache.
package rxhttp;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {
    static File cacheDir;
    static long cacheMaxSize;
    static CacheMode cacheMode = CacheMode.ONLY_NETWORK;
    static final Set<String> excludeCacheKeys = new HashSet<>();

    private RxHttpPlugins() {
    }

    public static void setCache(File directory, long maxSize, CacheMode mode) {
        cacheDir = directory;
        cacheMaxSize = maxSize;
        cacheMode = mode;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys.addAll(Arrays.asList(keys));
    }

    /** The cached body of a request, or null. */
    public static String readCache(String key) {
        File f = cacheFile(key);
        if (f == null || !f.isFile()) return null;
        try {
            return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public static void writeCache(String key, String body) {
        File f = cacheFile(key);
        // Here maxSize caps the length of one body and files are never evicted, while RxHttp's
        // cache limits the total size of its directory.
        if (f == null || cacheMode == CacheMode.ONLY_NETWORK || body.length() > cacheMaxSize) return;
        try {
            f.getParentFile().mkdirs();
            java.nio.file.Files.write(f.toPath(), body.getBytes("UTF-8"));
        } catch (java.io.IOException ignored) {
        }
    }

    public static CacheMode getCacheMode() {
        return cacheMode;
    }

    public static boolean isExcludedKey(String key) {
        return excludeCacheKeys.contains(key);
    }

    private static File cacheFile(String key) {
        return cacheDir == null ? null : new File(cacheDir, Integer.toHexString(key.hashCode()));
    }
}
