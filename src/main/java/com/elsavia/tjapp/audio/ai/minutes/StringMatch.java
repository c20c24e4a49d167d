package com.elsavia.tjapp.audio.ai.minutes;

/**
 * Null-safe string equality: expected must be non-null and equal to value.
 */
final class StringMatch {

    /**
     * @param value    the string to check
     * @param expected the expected string
     * @return true only when expected is non-null and expected.equals(value)
     */
    static boolean matchesNonNull(String value, String expected) {
        // A null expected gives false even when value is also null.
        return expected != null && expected.equals(value);
    }
}
