// Small working replacement for the media-picker library (not served): image size and the media scan.
package com.doris.media.picker.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.util.Size;

public final class MediaUtils {
    private MediaUtils() {
    }

    /** Width and height of an image file, without decoding its pixels. */
    public static Size getImageSize(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new Size(o.outWidth, o.outHeight);
    }

    /** Lets the gallery see a new file. */
    public static void refreshSystemMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
