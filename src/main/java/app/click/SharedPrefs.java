/*
 * Wraps one named, app-private SharedPreferences store with typed getters and setters. Each call
 * looks the store up again through the context. Each put opens its own editor and applies it, so
 * every write is saved separately and asynchronously while the new value is readable at once.
 */
package app.click;

import android.content.Context;
import android.content.SharedPreferences;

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

    public final SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    /**
     * Several puts in a row are saved one by one; getEditor lets a caller group changes into a
     * single apply.
     */
    public void putString(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        getEditor().putLong(key, value).apply();
    }
}
