/*
 * Reads a stored identifier string from a private SharedPreferences file, or an empty string if it
 * was never written.
 */
package com.elsavia.tjapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class OaidStore {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;

    public static String getOaid(Context context) {
        return getPrefs(context).getString("pref.oaid.key", "");
    }

    private static SharedPreferences getPrefs(Context context) {
        // The first Context given opens the file; later calls reuse the cached instance whatever
        // context they pass.
        if (prefs == null) {
            prefs = context.getSharedPreferences("com.iflytek.unique.id", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
        return prefs;
    }
}
