/*
 * Stateless boolean predicates over indexes and flags.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

final class ConditionUtils {
    static boolean isSameIndexUnflaggedAndChecked(int index, int targetIndex,
                                                  boolean disabled, boolean selected) {
        // True only when the indexes match, disabled is false and selected is true, for example
        // (2, 2, false, true).
        return index == targetIndex && !disabled && selected;
    }

    static boolean matchesAllExceptThird(boolean first, boolean second,
                                         boolean third, boolean fourth) {
        return first && second && !third && fourth;
    }
}
