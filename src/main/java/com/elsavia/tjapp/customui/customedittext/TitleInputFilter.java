/*
 * Builds the cleaned text lazily: a copy starts only at the first forbidden character, so input
 * without one is returned as null and left untouched.
 */
package com.elsavia.tjapp.customui.customedittext;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops the characters a file title cannot hold: \ / : * ? " < > |
 */
public class TitleInputFilter implements InputFilter {

    private static final String FORBIDDEN = "\\/:*?\"<>|";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (FORBIDDEN.indexOf(c) >= 0) {
                if (kept == null) {
                    // The copy starts with everything before the first forbidden character.
                    // Example: "a:b" yields "ab".
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        // null keeps the input as typed.
        return kept == null ? null : kept.toString();
    }
}
