/*
 * Provides helpers for org.json objects. Two setters keep a key absent instead of storing null, an
 * escaper turns text into a quoted JSON literal, and a merge builds a new object from two inputs.
 * Each failure is logged through DebugLogger and not thrown.
 */
package app.identity.core.util.common;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * A null object or key does nothing, and a null value removes the key rather than storing a
     * null.
     */
    public static void putOrRemoveBoolean(JSONObject json, String key, Boolean value) throws JSONException {
        if (json == null) return;
        if (key == null) return;

        if (value == null) {
            json.remove(key);
        } else {
            json.put(key, value);
        }
    }

    /**
     * quote wraps the text in double quotes and escapes it, then single quotes get a backslash, so
     * it's becomes "it\'s"; any failure is logged and an empty string is returned.
     */
    public static String escapeJsonString(String jsonString) {
        String escapedJsonStr = "";
        try {
            escapedJsonStr = JSONObject.quote(jsonString).replace("'", "\\'");
        } catch (Throwable e) {
            DebugLogger.logEvent("mspl", "escapeJsonStringError");
            DebugLogger.logException(e);
        }
        return escapedJsonStr;
    }

    public static void putOrRemoveString(JSONObject json, String key, String value) throws JSONException {
        if (json == null) return;
        if (key == null) return;

        if (value == null) {
            json.remove(key);
        } else {
            json.put(key, value);
        }
    }

    /**
     * Combines two JSONObjects into a new JSONObject.
     *
     * @param json1 JSONObject
     * @param json2 JSONObject
     * @return JSONObject
     */
    public static JSONObject merge(JSONObject json1, JSONObject json2) {
        JSONObject result = new JSONObject();
        try {
            // json2 is copied after json1, so on a duplicate key json2's value wins; null inputs
            // are skipped, and nested values are shared, not copied.
            JSONObject[] list = new JSONObject[]{json1, json2};
            for (JSONObject json : list) {
                if (json != null) {
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String key = it.next();
                        result.put(key, json.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            // On an error, the keys copied so far are still returned.
            DebugLogger.logException(e);
        }
        return result;
    }
}
