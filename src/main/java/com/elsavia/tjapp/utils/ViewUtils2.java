/*
 * Small view and text helpers: coloring a substring, measuring a view's natural width, rejecting
 * repeated clicks, testing whether text opens with punctuation, and detaching a view from its
 * parent. The two click checks share one static timestamp, so a click accepted by either one
 * restarts the window for both.
 */
package com.elsavia.tjapp.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import log.AppLogger;

public final class ViewUtils2 {
    /**
     * 高亮变色字符串
     *
     * @param value      要设置的文字
     * @param foreground 需要改变的字体颜色
     * */
    public static SpannableStringBuilder highlightText(String value, int foreground, int start,int count) {
        // start 2 with count 3 colors indices 2 to 4. A range that runs past the text returns the
        // text uncolored.
        int end = start + count;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(value);
        if (start < value.length() && end <= value.length()) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(foreground);
            // EXCLUSIVE_INCLUSIVE means text inserted later right at the end of the span also
            // takes the color.
            spannableStringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }

    public static int measureWidth(View view) {
        // Passing 0 for both specs means UNSPECIFIED, so the width is what the view wants with no
        // parent limit.
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }

    /**
     * Written only when a click is let through.
     */
    private static long lastClickTime = 0;

    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long timeD = currentClickTime - lastClickTime;
        AppLogger.debug("BaseDbFragment", "timeD:" + timeD);
        // A tap within 400 ms of the last accepted click returns true and leaves the timestamp
        // alone, so rapid taps stay blocked until 400 ms have passed since the last accepted one.
        // A zero or negative gap lets the click through.
        if (0 < timeD && timeD < 400L) {
            return flag;
        }
        flag = false;
        lastClickTime = currentClickTime;
        return flag;
    }
    public static boolean isFastClickWithin(long delay) {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long timeD = currentClickTime - lastClickTime;
        AppLogger.debug("BaseDbFragment", "timeD:" + timeD);
        if (0 < timeD && timeD < delay) {
            return flag;
        }
        flag = false;
        lastClickTime = currentClickTime;
        return flag;
    }

    public static boolean isNotPunctuationStart(String currentString) {
        // The text is trimmed first, so leading spaces do not hide a mark. ASCII and full-width
        // marks both count, and an empty string returns true.
        currentString = currentString.trim();
        return !(currentString.startsWith("!") ||
                currentString.startsWith("。") ||
                currentString.startsWith("?") ||
                currentString.startsWith(".") ||
                currentString.startsWith("！") ||
                currentString.startsWith("，") ||
                currentString.startsWith(",") ||
                currentString.startsWith("？"));

    }

    public static void removeFromParent(View view) {
        // A view with no parent is left as is, so a second call does nothing.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
