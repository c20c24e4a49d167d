/*
 * Static switch for debug-level Android logging; while enabled is false, messages are dropped.
 */
package com.elsavia.tjapp.utils;

import android.util.Log;

@Deprecated
public class DebugLog {
    public static boolean enabled;

    public static void logDebug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

}
