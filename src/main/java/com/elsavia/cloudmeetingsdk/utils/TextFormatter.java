package com.elsavia.cloudmeetingsdk.utils;

/**
 * Clean-up of recognised text before it is shown.
 */
public class TextFormatter {

    /**
     * The text without the punctuation and spaces it may start with; null stays null.
     */
    public static String formatStart(String text) {
        if (text == null) {
            return null;
        }
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || "，。？！、,.?!;；:：".indexOf(c) >= 0) {
                i++;
            } else {
                break;
            }
        }
        return text.substring(i);
    }

    /**
     * The character is a CJK ideograph.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }
}
