/*
 * Static shortcuts that pass an error, debug or info message, with its tag and an optional
 * throwable, straight to the matching AppLogger method without filtering or changing it.
 */
package com.elsavia.tjapp.utils.log;

import log.AppLogger;

/**
 * Short-named log calls (e, d, i) written through the app logger.
 */
public class Logger {

    public static void e(String tag, String msg) {
        AppLogger.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        AppLogger.error(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        AppLogger.debug(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        AppLogger.info(tag, msg);
    }

}
