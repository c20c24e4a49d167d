/*
 * Converts dp and sp to pixels and reports screen sizes by handing every call to DisplayUtil
 * unchanged.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;

/**
 * dp, sp and screen sizes in pixels; the conversions are those of {@link DisplayUtil}.
 */
public class DensityUtils {

    /**
     * Gives the same result as dpToPx(float); both forward to the DisplayUtil conversion that
     * takes no context.
     */
    public static int dp2px(float dp) {
        return DisplayUtil.dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return DisplayUtil.dpToPx(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    /**
     * Gives the same result as dpToPx(Context, float).
     */
    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return DisplayUtil.spToPx(context, sp);
    }

    public static int getScreenWidth() {
        return DisplayUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DisplayUtil.getScreenHeight();
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtil.getStatusBarHeight(context);
    }
}
