package com.iflytek.collector.common.util;

import android.util.Log;

/**
 * Stand-in for the collector SDK's logger (not served): writes to logcat while debug logging is
 * on.
 */
public class Logger {
    private static boolean debugLogging;

    public static void setDebugLogging(boolean debug) {
        debugLogging = debug;
    }

    public static void d(String tag, String msg) {
        if (debugLogging) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debugLogging) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (debugLogging) {
            Log.e(tag, msg, tr);
        }
    }
}
