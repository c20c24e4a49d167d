package com.elsavia.tjapp.utils;

/**
 * Text helpers of the live subtitle view.
 */
public class StringUtils {

    /**
     * The text without its leading white space.
     */
    public static String trimStart(String text) {
        if (text == null) {
            return "";
        }
        int i = 0;
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return text.substring(i);
    }

    /**
     * The last count characters of the text (all of it when shorter).
     */
    public static String getLastChars(String text, int count) {
        if (text == null) {
            return "";
        }
        return text.length() <= count ? text : text.substring(text.length() - count);
    }
}
