package com.elsavia.cloudmeetingsdk.utils;

import android.content.Context;

import com.elsavia.tjapp.utils.ui.DisplayUtil;

/**
 * dp/sp conversion and screen sizes in pixels for the meeting screens, as {@link DisplayUtil} computes them.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return DisplayUtil.spToPx(context, sp);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtil.getScreenHeight(context);
    }
}
