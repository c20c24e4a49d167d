package com.elsavia.cloudmeetingsdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the meeting screen that outlive a meeting (e.g. "l1tips": the invite tips were
 * shown), in their own preferences file.
 */
public class SettingsManager {

    private static final String FILE_NAME = "meeting_settings";

    private final SharedPreferences preferences;

    private SettingsManager(Context context) {
        preferences = getPreferences(context);
    }

    public static SettingsManager getInstance(Context context) {
        return new SettingsManager(context);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setSetting(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
