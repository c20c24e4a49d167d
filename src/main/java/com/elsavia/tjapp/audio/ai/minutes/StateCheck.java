package com.elsavia.tjapp.audio.ai.minutes;

/**
 * Readiness check based on the current tab and two kind values.
 */
final class StateCheck {

    /**
     * @return sourceKind == 1 on tab 0, originalKind == 1 on tab 1, false otherwise
     */
    static boolean isReady(int currentTab, int sourceKind, int originalKind) {
        if (currentTab == 0) {
            return sourceKind == 1;
        }
        // Any tab other than 0 or 1 is never ready, whatever the kinds are.
        return currentTab == 1 && originalKind == 1;
    }
}
