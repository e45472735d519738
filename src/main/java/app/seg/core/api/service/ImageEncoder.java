package app.seg.core.api.service;

import android.util.Base64;

/**
 * Encodes image bytes the way the segmentation service takes them: base64, in one line.
 */
public class ImageEncoder {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
