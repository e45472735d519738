package app.click;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over one named preferences file; every call looks up the SharedPreferences for
 * prefName again, always in private mode.
 */
public class SharedPrefs {
    public final Context context;
    public final String prefName;

    public SharedPrefs(Context context, String prefName) {
        this.context = context;
        this.prefName = prefName;
    }

    public final SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, so writes made through separate calls are applied
     * separately.
     */
    public final SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public String getString2(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public boolean getBoolean2(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public int getInt2(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public long getLong2(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    /**
     * apply() updates memory at once and writes to disk asynchronously, so a failed disk write is
     * never reported here.
     */
    public void putString2(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public void putBoolean2(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public void putInt2(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public void putLong2(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }
}
