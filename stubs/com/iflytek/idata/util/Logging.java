package com.iflytek.idata.util;

/**
 * Stand-in for the iData SDK's log switch (not served).
 */
public class Logging {
    private static boolean debugLogging;

    public static void setDebugLogging(boolean debug) {
        debugLogging = debug;
    }
}
