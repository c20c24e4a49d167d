/*
 * shouldDelay is true when odd is false or when hasNetwork and softConnected differ;
 * animationDelay maps that to 300 or 0 ms.
 */
package com.elsavia.tjapp.bl.record.view;

final class TimingRules {
    static boolean shouldDelay(boolean odd, boolean hasNetwork, boolean softConnected) {
        return !odd || (hasNetwork != softConnected);
    }

    static long baseDelay() {
        return 800L;
    }

    static long animationDelay(boolean shouldDelay) {
        return shouldDelay ? 300L : 0L;
    }
}
