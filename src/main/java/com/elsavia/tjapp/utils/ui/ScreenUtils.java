/*
 * Reports screen sizes and converts between dp, sp and pixels; most methods forward to
 * DisplayUtil, while getDensity and getScreenHeight read the display metrics directly.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;

import com.elsavia.tjapp.ElsaviaTjApplication;

/**
 * Screen sizes and dp conversions in pixels; the conversions are those of {@link DisplayUtil}.
 */
public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        return DisplayUtil.getStatusBarHeight(context);
    }

    /**
     * dp2px(float) and dpToPx(float) give the same result.
     */
    public static int dp2px(float dp) {
        return DisplayUtil.dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return DisplayUtil.spToPx(context, sp);
    }

    public static int dpToPx(float dp) {
        return DisplayUtil.dpToPx(dp);
    }

    /**
     * The reverse of dpToPx: it turns pixels into dp.
     */
    public static int pxToDp(float px) {
        return DisplayUtil.pxToDp(px);
    }

    /**
     * Pixels per dp of the screen.
     */
    public static float getDensity() {
        // Reads the metrics through the application context, so callers need no context of their
        // own.
        return ElsaviaTjApplication.getAppContext().getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Context context) {
        // Returns the display metrics height of the given context; it is not computed by
        // DisplayUtil.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return DisplayUtil.getScreenWidth();
    }
}
