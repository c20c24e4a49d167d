/*
 * Stateless static helpers that return constant booleans, negate a boolean or AND two booleans.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

final class BoolLogicUtils {
    static boolean returnsTrueOne() {
        return true;
    }

    static boolean returnsTrueTwo() {
        return true;
    }

    static boolean negate(boolean value) {
        return !value;
    }

    static boolean returnsTrueThree() {
        return true;
    }

    static boolean returnsFalseOne() {
        return false;
    }

    /**
     * Both arguments are computed before the call, so && here cannot skip evaluating right.
     */
    static boolean logicalAnd(boolean left, boolean right) {
        return left && right;
    }

    static boolean returnsFalseTwo() {
        return false;
    }

    static boolean returnsFalseThree() {
        return false;
    }
}
