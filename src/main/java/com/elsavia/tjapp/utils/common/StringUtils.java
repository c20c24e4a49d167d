package com.elsavia.tjapp.utils.common;

import android.text.TextUtils;
import android.widget.TextView;

import com.elsavia.tjapp.ElsaviaTjApplication;

/**
 * String checks of the order, login and invoice screens.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * The value equals one of the candidates.
     */
    public static boolean isOneOf(String value, String... candidates) {
        if (candidates == null) {
            return false;
        }
        for (String candidate : candidates) {
            if (TextUtils.equals(value, candidate)) {
                return true;
            }
        }
        return false;
    }

    public static String getString(int resId, Object... args) {
        return ElsaviaTjApplication.getAppContext().getString(resId, args);
    }

    /**
     * The text without surrounding white space; null gives "".
     */
    public static String cleanContent(String content) {
        return content == null ? "" : content.trim();
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        return TextUtils.isEmpty(str) ? defaultStr : str;
    }

    /**
     * The field holds nothing but white space.
     */
    public static boolean isInputEmpty(TextView input) {
        return input == null || input.getText().toString().trim().isEmpty();
    }
}
