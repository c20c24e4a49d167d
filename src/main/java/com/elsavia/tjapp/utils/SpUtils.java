/*
 * Reads and writes booleans in the private "SpUtils" preferences file. The SharedPreferences
 * instance is opened on first use and then cached in a static field.
 */
package com.elsavia.tjapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;

    public static boolean getBoolean(Context context,String key,boolean defaultValue){
        SharedPreferences myPrefs = getPrefs(context);
        return myPrefs.getBoolean(key,defaultValue);
    }

    /**
     * Only the first caller's context opens the file; later calls get the cached instance whatever
     * context they pass.
     */
    private static SharedPreferences getPrefs(Context context) {
        if(prefs == null){
            prefs = context.getSharedPreferences("SpUtils", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
        return prefs;
    }

    public static void putBoolean(Context context, String key, boolean value){

        SharedPreferences myPrefs = getPrefs(context);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

}
