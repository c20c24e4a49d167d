package com.elsavia.tjapp.utils.log;

/**
 * The app logger under this package's name: error, debug and info go to {@link log.AppLogger},
 * d is the short form of debug.
 */
public class AppLogger {

    public static void error(String tag, String msg) {
        log.AppLogger.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        log.AppLogger.error(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        log.AppLogger.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        log.AppLogger.debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log.AppLogger.debug(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        log.AppLogger.info(tag, msg);
    }
}
