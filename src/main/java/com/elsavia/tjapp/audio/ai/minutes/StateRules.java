package com.elsavia.tjapp.audio.ai.minutes;

final class StateRules {

    /**
     * Stops at the first false value.
     */
    static boolean allTrue(boolean first, boolean second, boolean third, boolean fourth) {
        return first && second && third && fourth;
    }

    static boolean equalsInt(int left, int right) {
        return left == right;
    }

    static boolean isZero(int value) {
        return value == 0;
    }

    /**
     * Same test as the two below. Every value except 2 and 3, including negatives, gives true.
     */
    static boolean isNotStateTwoOrThree(int value) {
        return value != 2 && value != 3;
    }

    static boolean isNotModeTwoOrThree(int value) {
        return value != 2 && value != 3;
    }

    static boolean isNotKindTwoOrThree(int value) {
        return value != 2 && value != 3;
    }

    /**
     * True only for exactly 1.
     */
    static boolean isOne(int value) {
        return value == 1;
    }
}
