/*
 * Two static predicates: whether both ints are strictly positive, and whether all three booleans
 * are true.
 */
package com.elsavia.tjapp.customui.recordlayout;

final class ConditionUtils {
    static boolean bothPositive(int a, int b) {
        return a > 0 && b > 0;
    }

    static boolean allTrue(boolean a, boolean b, boolean c) {
        return a && b && c;
    }
}
