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

    /**
     * The width of the text on screen in units of a Latin letter: an ASCII character counts 1,
     * any other (such as a Chinese character) 2.
     */
    public static int getDisplayLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }
}
