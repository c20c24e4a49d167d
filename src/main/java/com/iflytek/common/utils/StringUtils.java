package com.iflytek.common.utils;

import android.text.TextUtils;

/**
 * String helpers shared by the device, transfer and upload code.
 */
public class StringUtils {

    /**
     * Characters a file name cannot hold, and emoji (surrogate pairs and the symbol planes).
     */
    private static final String SPECIAL_CHARS = "[\\\\/:*?\"<>|\\n\\r\\t]";
    private static final String EMOJI = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The parts joined with nothing between them ("null" for a null part).
     */
    public static String combineString(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Removes the characters a file name cannot hold and emoji. A null string gives "".
     */
    public static String filterSpecialCharactersAndEmoji(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll(EMOJI, "").replaceAll(SPECIAL_CHARS, "");
    }

    /**
     * Drops trailing zeros of the decimals in a formatted number: "2.50MB" gives "2.5MB", "3.00GB"
     * gives "3GB".
     */
    public static String filterZero(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("(\\.\\d*?)0+(?!\\d)", "$1").replaceAll("\\.(?!\\d)", "");
    }
}
