/*
 * Logging facade with tagged and untagged error, info and debug calls, all with empty bodies, so
 * any call prints nothing.
 */
package com.zalnora.x5web;

public final class TLog {
    private static final String LOG_TAG = "superFileLog";
    private static boolean DEBUG = false;

    private TLog() {
        //prevent create instance
    }

    public static void e(String msg) {
    }

    public static void i(String msg) {
    }

    public static void d(String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }
}
