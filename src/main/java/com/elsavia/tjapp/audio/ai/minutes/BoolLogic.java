package com.elsavia.tjapp.audio.ai.minutes;

/**
 * Returns true only when A is set but B is not set.
 */
final class BoolLogic {

    /**
     * @param hasA whether flag A is set
     * @param hasB whether flag B is set
     * @return hasA && !hasB
     */
    static boolean andNot(boolean hasA, boolean hasB) {
        // Whenever B is set the result is false, whatever A is.
        return hasA && !hasB;
    }
}
