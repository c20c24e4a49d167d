/*
 * Stateless predicates over recording flags, plus a counter capped at 50. isLimitReached uses the
 * same bound of 50, so a saturated counter reports the limit once recording is false.
 */
package com.elsavia.tjapp.bl.record.view;

final class RecordStateRules {
    static boolean isIdleState(boolean recording, boolean paused, boolean stopRequested,
                               boolean startRequested, boolean requestedProcessing,
                               boolean firstRecordInSet, boolean currentOnly) {
        return !recording && !paused && !stopRequested && !startRequested
                && !requestedProcessing && !firstRecordInSet && currentOnly;
    }

    /**
     * Returns 0 when counting is false; otherwise it increments with a cap, e.g. 49 gives 50 and
     * 50 stays 50.
     */
    static int nextCount(int current, boolean counting) {
        if (!counting) {
            return 0;
        }
        return Math.min(current + 1, 50);
    }

    static boolean isStarting(boolean stopRequested, boolean currentOnly) {
        return !stopRequested && currentOnly;
    }

    /**
     * ignoreDevice alone makes the state ready, regardless of host and device.
     */
    static boolean isReady(boolean host, boolean device, boolean ignoreDevice) {
        return (host && device) || ignoreDevice;
    }

    static boolean isOnlyActive(boolean recording, boolean paused, boolean pending) {
        return recording && !paused && !pending;
    }

    static boolean isLimitReached(int count, boolean recording) {
        return count >= 50 && !recording;
    }

    /**
     * True only before a start, with a stop requested and availability set.
     */
    static boolean isResumable(boolean started, boolean stopRequested, boolean available) {
        return !started && stopRequested && available;
    }
}
