// Stand-in for Tray's net.grandcentrix.tray.TrayPreferences: a named module of preferences, kept
// here in the SharedPreferences file of the module's name. Like Tray, it stores every value as text.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.ItemNotFoundException;

public class TrayPreferences {
    private final SharedPreferences preferences;

    /**
     * version is ignored here, while Tray uses it to run its onCreate and onUpgrade migrations.
     */
    public TrayPreferences(Context context, String module, int version) {
        // Values live in a private SharedPreferences file, not in Tray's content-provider database
        // shared across processes.
        this.preferences = context.getSharedPreferences(module, Context.MODE_PRIVATE);
    }

    public boolean put(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key) throws ItemNotFoundException {
        String value = preferences.getString(key, null);
        if (value == null) throw new ItemNotFoundException("Value for key <" + key + "> not found");
        return Integer.parseInt(value);
    }

    public long getLong(String key, long defaultValue) {
        String value = preferences.getString(key, null);
        if (value == null) return defaultValue;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = preferences.getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public boolean clear() {
        return preferences.edit().clear().commit();
    }
}
