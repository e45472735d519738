/*
 * Holds a raw upgrade-warning string; each set logs it and test-parses it as a JSON array, and
 * parse errors are only logged.
 */
package app.upgrade.warning;

import app.identity.core.util.common.DebugLogger;

import android.text.TextUtils;

import org.json.JSONArray;

public class UpgradeWarnData {
    public String data = null;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        DebugLogger.logDebug("mspl", "DebugUpgradeWarnData setData:" + data);
        // Stored before any check, so getData returns even malformed input unchanged.
        this.data = data;
        if (TextUtils.isEmpty(data)) {
            // Null or empty input skips parsing entirely.
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(data);
            // Only checks that the first three entries can be read; the values are not kept
            if (jsonArray.length() >= 3) {
                jsonArray.getString(0);
                jsonArray.getString(1);
                jsonArray.getString(2);
            }
        } catch (Throwable e) {
            // Catching Throwable means no parse or read error reaches the caller.
            DebugLogger.logError(e);
        }
    }
}
