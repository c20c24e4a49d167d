package com.elsavia.cloudmeetingsdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Strings, colours and drawables of the meeting screens, read from the given Context.
 */
public class ResourceUtils {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * The string with its format arguments filled in.
     */
    public static String getString(Context context, int resId, Object... args) {
        return context.getResources().getString(resId, args);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
