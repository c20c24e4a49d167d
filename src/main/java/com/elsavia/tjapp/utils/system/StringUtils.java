package com.elsavia.tjapp.utils.system;

import android.text.TextUtils;

import com.elsavia.tjapp.ElsaviaTjApplication;

/**
 * String checks and app texts; the checks are those of {@link StringUtils2}.
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        return StringUtils2.isBlank(str);
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isEqualTrimmed(String a, String b) {
        return StringUtils2.isEqualTrimmed(a, b);
    }

    public static String getAppString(int resId) {
        return StringUtils2.getAppString(resId);
    }

    public static String format(int resId, Object... args) {
        return StringUtils2.getFormattedString(resId, args);
    }

    /**
     * Plural text for quantity, with the quantity as its format argument ("%d").
     */
    public static String getQuantityString(int resId, int quantity) {
        return ElsaviaTjApplication.getAppContext().getResources().getQuantityString(resId, quantity, quantity);
    }

    /**
     * The string padded on the left with pad up to length characters: ("a1", 4, '0') gives "00a1".
     */
    public static String leftPad(String str, int length, char pad) {
        StringBuilder builder = new StringBuilder();
        for (int i = str.length(); i < length; i++) {
            builder.append(pad);
        }
        return builder.append(str).toString();
    }
}
