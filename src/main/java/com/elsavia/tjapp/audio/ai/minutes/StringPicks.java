package com.elsavia.tjapp.audio.ai.minutes;

import android.text.TextUtils;

final class StringPicks {

    /**
     * Note the parameter order. preferred wins unless it is null or empty.
     */
    static String firstNonEmpty(String fallback, String preferred) {
        return TextUtils.isEmpty(preferred) ? fallback : preferred;
    }

    /**
     * False whenever actual is false, whatever the ints are.
     */
    static boolean equalsIfFlag(int flag, int expected, boolean actual) {
        return actual && flag == expected;
    }
}
