/*
 * Returns the first argument with non-whitespace content, trimmed, or "" when there is none or the
 * array is null.
 */
package com.elsavia.tjapp.audio.ai;

public final class TextUtilsExt {
    /**
     * 判断字符串是否为空或只含空格
     */
    private static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * 返回第一个非空白字符串
     */
    public static String firstNonBlank(String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (!isBlank(value)) {
                // For example, firstNonBlank(null, "  ", " a ") returns "a".
                return value.trim();
            }
        }
        return "";
    }
}
