package com.iflytek.common.utils;

import android.content.Context;

/**
 * dp to pixel conversion on the display metrics of the given context.
 */
public class DensityUtils {

    /**
     * Rounded to the nearest pixel: 4dp at density 2.75 gives 11px.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
