/*
 * canPoll accepts counts 0 to 9, so polling stops after ten attempts at 1000 ms intervals.
 */
package com.elsavia.tjapp.bl.record.view;

final class PollTiming {
    static long pollInterval() {
        return 1000L;
    }

    static boolean canPoll(boolean active, boolean configAvailable, int pollCount) {
        return active && configAvailable && pollCount >= 0 && pollCount < 10;
    }
}
