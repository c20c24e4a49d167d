package com.elsavia.cloudmeetingsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.tjapp.ElsaviaTjApplication;

/**
 * The meeting SDK's own settings, in the "cloud_meeting" preferences file. Objects are kept as
 * JSON text. The calls without a Context use the application's.
 */
public class PreferenceUtils {

    private static final String FILE_NAME = "cloud_meeting";

    private static SharedPreferences prefs(Context context) {
        Context app = context != null ? context.getApplicationContext() : null;
        return (app != null ? app : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(ElsaviaTjApplication.getAppContext());
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The stored text, or "" when there is none.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Stores the object as JSON text under the key.
     */
    public static void putParcelable(String key, Object value) {
        prefs().edit().putString(key, value == null ? null : JsonUtils.toJson(value)).apply();
    }

    /**
     * The object stored under the key, or null when there is none or it does not parse.
     */
    public static <T> T getObject(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
