/*
 * Returns the OR of two values that the caller has already evaluated, so neither argument is
 * skipped.
 */
package com.elsavia.tjapp.audio.ai;

public final class BooleanOps {
    public static boolean either(final boolean first, final boolean second) {
        return first || second;
    }
}
