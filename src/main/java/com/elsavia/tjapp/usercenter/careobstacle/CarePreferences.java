package com.elsavia.tjapp.usercenter.careobstacle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the care zone, kept in their own file beside the app's main preferences.
 */
public class CarePreferences {

    private static final String PREFS_NAME = "CarePreferences";

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
