package com.elsavia.tjapp.utils.ui;

import android.content.Context;

/**
 * dp conversion and screen sizes in pixels, as {@link DisplayUtil} computes them.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtil.getStatusBarHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtil.getScreenWidth(context);
    }
}
