/*
 * Decides whether a new text value differs from the last known one, treating null and zero-length
 * strings as empty.
 */
package com.elsavia.tjapp.utils;

public final class TextValueUtils {
    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * History is oldValue unless empty, else currentValue; empty new or empty history gives false.
     * E.g. ("", "a", "b") compares "b" to "a" and returns true, while ("a", "b", "a") returns
     * false.
     */
    public static boolean isValueChanged(String oldValue, String currentValue, String newValue) {
        if (isEmpty(newValue)) {
            return false;
        }
        String historyValue = isEmpty(oldValue) ? currentValue : oldValue;
        return !isEmpty(historyValue) && !newValue.equals(historyValue);
    }
}
