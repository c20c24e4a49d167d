package com.elsavia.tjapp.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import log.AppLogger;

/**
 * Measures the start-up flow: track(step) records the time of each step since the first one,
 * end() logs the steps of the running measurement, reset() drops it.
 */
public class PerformanceTracker {
    private static final String TAG = "PerformanceTracker";
    private static final Map<String, Long> steps = new LinkedHashMap<>();
    private static long startTime;

    public static synchronized void track(String step) {
        long now = System.currentTimeMillis();
        if (steps.isEmpty()) {
            startTime = now;
        }
        steps.put(step, now - startTime);
    }

    public static synchronized void end() {
        for (Map.Entry<String, Long> entry : steps.entrySet()) {
            AppLogger.debug(TAG, entry.getKey() + " +" + entry.getValue() + "ms");
        }
    }

    public static synchronized void reset() {
        steps.clear();
        startTime = 0;
    }
}
