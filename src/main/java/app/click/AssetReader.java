/*
 * Reads a whole asset file as UTF-8 text and returns an empty string when opening or reading
 * throws; the byte count actually read goes to the debug log under a fixed tag.
 */
package app.click;

import kotlin.text.Charsets;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

public class AssetReader {
    public static final String logTag;

    static {
        logTag = "BrtiEE\u0106BrtiEE\u0645\u0106";
    }

    public static String readAssetText(Context context, String filename) {
        String text;
        try {
            InputStream is = context.getResources().getAssets().open(filename);
            // The buffer is sized from available(), taken as the full asset length.
            int size = is.available();
            byte[] buffer = new byte[size];

            int readed = is.read(buffer);
            logDebug("getText(): read " + readed);

            is.close();
            text = new String(buffer, Charsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            text = "";
        }
        return text;
    }

    public static void logDebug(String msg) {
        Log.d(logTag, msg);
    }
}
