/*
 * Reads application resources by id, passing each call straight on to ResourceUtils.
 * getFormattedString hands its arguments to getFormatString to fill the string's format
 * placeholders.
 */
package com.elsavia.tjapp.utils;

import android.graphics.drawable.Drawable;

/**
 * Resources of the application, as {@link ResourceUtils} reads them.
 */
public class ResUtils {

    public static String getString(int stringResId) {
        return ResourceUtils.getString(stringResId);
    }

    public static String getFormattedString(int stringResId, Object... args) {
        return ResourceUtils.getFormatString(stringResId, args);
    }

    public static Drawable getDrawable(int drawableId) {
        return ResourceUtils.getDrawable(drawableId);
    }

    public static int getColor(int colorResId) {
        return ResourceUtils.getColor(colorResId);
    }
}
