package com.elsavia.tjapp.utils;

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
        // value fills the resource's format placeholders as a single argument.
        return ElsaviaTjApplication.getAppContext().getResources().getString(stringResId, value);
    }
}
