/*
 * Stores string settings in the private "config_tingjian" preferences file through one static
 * editor. init must run before putString, and each put commits synchronously.
 */
package com.elsavia.tjapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigSpUtils {

    private static SharedPreferences confgiSpSp;

    private static SharedPreferences.Editor sharedPreferencesEditor;

    public static void init(Context context) {
        confgiSpSp = context.getSharedPreferences("config_tingjian", Context.MODE_PRIVATE);
        sharedPreferencesEditor = confgiSpSp.edit();
    }

    public static void putString(String key, String value) {

        sharedPreferencesEditor.putString(key, value);
        sharedPreferencesEditor.commit();

    }

}
