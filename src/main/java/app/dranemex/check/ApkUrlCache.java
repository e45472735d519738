/*
 * Keeps one process-wide pair of concurrent maps, shared through the Holder instance: download URL
 * to cache URL, and URL to the .apk file name in its last path segment. Mappings enter through
 * addMapping or cacheResolvedUrl. resolveUrl reads them and lets URLs ending in the same .apk name
 * share one cache URL. removeByValue drops every URL that points to a given cache URL from both
 * maps.
 */
package app.dranemex.check;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.n;
import com.ss.android.socialbase.downloader.d.x;

import app.download.task.config.request.BaseAdapter;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApkUrlCache {

    // url -> apk file name taken from its last path segment
    public final ConcurrentHashMap<String, String> fileNames = new ConcurrentHashMap<>();
    /**
     * Maps an original download URL to its cache URL; its keys are the URLs callers later pass to
     * resolveUrl.
     */
    public final ConcurrentHashMap<String, String> urlMappings = new ConcurrentHashMap<>();

    public static class Holder {
        public static ApkUrlCache instance = new ApkUrlCache();

        public static ApkUrlCache getInstance() {
            return instance;
        }
    }

    public ApkUrlCache() {

    }

    public static ApkUrlCache getInstance() {
        return Holder.getInstance();
    }

    /**
     * The first mapping for a URL wins; a repeat oldUrl, or an empty argument, changes nothing.
     */
    public void addMapping(String cacheUrl, String oldUrl) {
        if (!TextUtils.isEmpty(oldUrl) && !TextUtils.isEmpty(cacheUrl)) {
            if (!urlMappings.containsKey(oldUrl)) {
                urlMappings.put(oldUrl, cacheUrl);
            }
        }
    }
    public final String extractApkName(String oldUrl) {
        try {
            Uri uri = Uri.parse(oldUrl);
            String scheme = uri.getScheme();
            String lastPathSegment = uri.getLastPathSegment();
            if (TextUtils.equals("https", scheme)) {
                if (lastPathSegment.endsWith(".apk")) {
                    fileNames.put(oldUrl, lastPathSegment);
                    return lastPathSegment;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            n.vf(e);
        }
        return null;
    }

    public String resolveUrl(String oldUrl) {
        if (TextUtils.isEmpty(oldUrl)) {
            return null;
        } else if (urlMappings.isEmpty()) {
            return null;
        } else if (urlMappings.containsKey(oldUrl)) {
            // This call also records oldUrl in fileNames, so the loop then finds a stored URL with
            // the same file name and copies that URL's cache URL onto oldUrl.
            String apkName = extractApkName(oldUrl);
            // another url pointing to the same apk file shares its mapping
            if (apkName != null && fileNames.containsValue(apkName)) {
                for (Map.Entry<String, String> entry : fileNames.entrySet()) {
                    if (TextUtils.equals(entry.getValue(), apkName)) {
                        String cachedUrl = urlMappings.get(entry.getKey());
                        urlMappings.put(oldUrl, cachedUrl);
                        if (!fileNames.containsKey(oldUrl)) {
                            fileNames.put(oldUrl, apkName);
                        }
                        return cachedUrl;
                    }
                }
            }
            return urlMappings.get(oldUrl);
        } else {
            return null;
        }

    }

    /**
     * Unlike addMapping, this overwrites any existing entry. The cache URL comes from x.cy applied
     * to the apk name joined with the download's name, so nothing is stored for URLs without an
     * https .apk name.
     */
    public String cacheResolvedUrl(BaseAdapter.DownloadInfo downloadInfo) {
        String apkName = extractApkName(downloadInfo.getUrl());
        if (apkName != null && !TextUtils.isEmpty(apkName)) {
            String url = x.cy(apkName + downloadInfo.getName());
            urlMappings.put(downloadInfo.getUrl(), url);
            return url;
        } else {
            return null;
        }

    }

    /**
     * Removal goes through the iterator so the scan stays valid, and each removed URL's file name
     * is forgotten too.
     */
    public void removeByValue(String targetValue) {
        Iterator<Map.Entry<String, String>> iterator = urlMappings.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (TextUtils.equals(entry.getValue(), targetValue)) {
                iterator.remove();
                fileNames.remove(entry.getKey());
            }
        }
    }
}
