/*
 * Returns the largest of the clamped durations, e.g. maxOf(false, -5, 30, 40) gives 40, while
 * ignoreFallback true gives 30.
 */
package com.elsavia.tjapp.bl.record.view;

final class MaxDuration {
    static long maxOf(boolean ignoreFallback, long svoiceDuration, long mecardDuration, long fallbackDuration) {
        svoiceDuration = Math.max(0L, svoiceDuration);
        long candidate = Math.max(0L, mecardDuration);
        if (ignoreFallback) {
            return Math.max(svoiceDuration, candidate);
        } else {
            return Math.max(Math.max(svoiceDuration, candidate),
                    Math.max(0L, fallbackDuration));
        }
    }
}
