/*
 * Serves the Settings interface from one app-private SharedPreferences file opened by name:
 * getters read the stored value or the given or fixed fallback, and each setter writes one value
 * through its own editor.
 */
package com.elsavia.tjapp.utils.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in one SharedPreferences file. Without a default, a missing string reads as "",
 * a missing number as 0 and a missing flag as false.
 */
public class SettingsImpl implements Settings {

    private final SharedPreferences preferences;

    public SettingsImpl(Context context, String name) {
        // Instances built with the same name share one preferences file.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String name, String defValue) {
        return preferences.getString(name, defValue);
    }

    @Override
    public String getString(String name) {
        return getString(name, "");
    }

    @Override
    public long getLong(String name, long defValue) {
        // SharedPreferences throws ClassCastException when the key holds a value of another type,
        // e.g. one stored with the int setter and read here as long.
        return preferences.getLong(name, defValue);
    }

    @Override
    public long getLong(String name) {
        return getLong(name, 0L);
    }

    @Override
    public int getInt(String name, int defValue) {
        return preferences.getInt(name, defValue);
    }

    @Override
    public int getInt(String name) {
        return getInt(name, 0);
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
        return preferences.getBoolean(name, defValue);
    }

    @Override
    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    @Override
    public void setSetting(String key, String value) {
        // apply() changes the in-memory values at once, so a following getter sees them, and
        // writes the file in the background without reporting an I/O result.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void setSetting(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public void setSetting(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void setSetting(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
