/*
 * Null-tolerant string checks, most treating null, whitespace-only text and the literal word
 * "null" as blank, plus resource string lookups through the application context.
 */
package com.elsavia.tjapp.utils.system;

import android.widget.TextView;

import com.elsavia.tjapp.ElsaviaTjApplication;

public class StringUtils2 {
    /**
     * @param str
     * @param others
     * @return init array and null str, return false
     */
    public static boolean containsAnyOf(String str, String... others) {
        // Tests trimmed equality with each argument, not substring containment: " a " matches "a"
        // but not "abc"; blank arguments never match.
        if (isBlank(str) || others == null || others.length == 0) {
            return false;
        }

        for (String other : others) {
            if (isEqualTrimmed(str, other)) {
                return true;
            }
        }

        return false;
    }
    public static boolean isEqualTrimmed(String url1, String url2) {
        // Two blank values are not equal here, so null with null, or "" with "null", gives false.
        if (isBlank(url1) || isBlank(url2)) return false;
        return url1.trim().equals(url2.trim());
    }


    public static boolean isEmpty(String str) {
        // Null or zero length; unlike isBlank, whitespace and "null" count as text.
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // Checked after trimming and ignoring case, so " NULL " is blank.
        return (str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(
                str.trim()));
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        // Here "null" is matched without trimming, so " null" comes back unchanged, unlike
        // isBlank.
        if (str == null || "null".equalsIgnoreCase(
                str) || "".equals(str)) {
            return defaultStr;
        }
        return str;
    }

    public static int safeLength(String path) {
        // Blank gives 0, otherwise the untrimmed length: "  " gives 0, " a " gives 3.
        return isBlank(path) ? 0 : path.length();
    }

    public static String getAppString(int resId) {
        return ElsaviaTjApplication.getAppContext().getString(resId);
    }

    public static String getFormattedString(int resId, Object... replacements) {
        return ElsaviaTjApplication.getAppContext().getString(resId, replacements);
    }

    /**
     * @param str
     * @param def default value note that it can be null or empty
     * @return
     */
    public static String nonEmptyOr(String str, String def) {
        // Only null or empty falls back; "null" and whitespace are kept.
        return str == null || str.length() == 0 ? def : str;
    }

    public static boolean isTextViewEmpty(TextView textView) {
        return textView == null || StringUtils2.isBlank(textView.getText().toString());
    }
}
