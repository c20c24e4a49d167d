package com.elsavia.tjapp.utils;

import android.content.Context;

import com.elsavia.tjapp.utils.ui.DisplayUtil;

/**
 * dp to pixels, as {@link DisplayUtil} converts them.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }
}
