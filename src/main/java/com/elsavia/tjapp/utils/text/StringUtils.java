package com.elsavia.tjapp.utils.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.elsavia.tjapp.ElsaviaTjApplication;

/**
 * String checks and texts of the order, gift and share screens.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * The value equals one of the candidates.
     */
    public static boolean isMatch(String value, String... candidates) {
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
     * Puts the text on the system clipboard.
     */
    public static void copyTextClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
