/*
 * Static shortcuts that resolve color, dimension, drawable and string resources, mostly through
 * the application-wide context. The formatting overloads all end in the same
 * Resources.getString(id, args) call.
 */
package com.elsavia.tjapp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elsavia.tjapp.ElsaviaTjApplication;

/**
 * 资源文件相关工具类
 */


public class ResourceUtils {

    /**
     * 获取颜色资源
     */
    public static int getColor(int colorResId) {
        // Every lookup goes through the application context of ElsaviaTjApplication, so that
        // context must exist before any call.
        return ElsaviaTjApplication.getAppContext().getResources().getColor(colorResId);
    }

    /**
     * 获取尺寸资源
     */
    public static int getDimensionPixelSize(int dimenResId) {
        // Rounds the dimension to whole pixels, while getDimen returns the raw float: 1.3dp at
        // density 2 gives 2.6f from getDimen and 3 here.
        return ElsaviaTjApplication.getAppContext().getResources().getDimensionPixelSize(dimenResId);
    }

    /**
     * 根据资源ID获取Drawable
     */
    public static Drawable getDrawable(int drawableId) {
        return ElsaviaTjApplication.getAppContext().getResources().getDrawable(drawableId);
    }

    /**
     * 获取字符串资源
     */
    public static String getString(int stringResId) {
        return ElsaviaTjApplication.getAppContext().getResources().getString(stringResId);
    }

    public static String getString(int stringResId, Object value) {
        // The single value fills one format placeholder, as in a string with %1$s.
        return ElsaviaTjApplication.getAppContext().getResources().getString(stringResId, value);
    }

    public static float getDimen(int dimenResId) {
        return ElsaviaTjApplication.getAppContext().getResources().getDimension(dimenResId);
    }

    /**
     * The resource string with its format placeholders filled from args.
     */
    public static String getFormatString(int stringResId, Object... args) {
        return ElsaviaTjApplication.getAppContext().getResources().getString(stringResId, args);
    }

    /**
     * Same result as getFormatString; formatString without a Context is another alias for it.
     */
    public static String getFormattedString(int stringResId, Object... args) {
        return getFormatString(stringResId, args);
    }

    /**
     * Resolves with the given context rather than the application context, so that context's
     * configuration, such as its locale, decides the string.
     */
    public static String getFormattedString(Context context, int stringResId, Object... args) {
        return context.getResources().getString(stringResId, args);
    }

    public static String formatString(int stringResId, Object... args) {
        return getFormatString(stringResId, args);
    }

    public static String formatString(Context context, int stringResId, Object... args) {
        return getFormattedString(context, stringResId, args);
    }

    /**
     * Both format and formatString(Context, ...) end in getFormattedString(Context, ...).
     */
    public static String format(Context context, int stringResId, Object... args) {
        return getFormattedString(context, stringResId, args);
    }
}
