package com.elsavia.tjapp.bl.share.view;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Screen fitting for the share sheets: a screen laid out for a design width in dp gets the
 * density that makes that width fill the display.
 */
public class AutoSizeUtils {

    private static float appDensity;
    private static float appScaledDensity;

    /** Keeps the app's own density and font scale, once. */
    public static void init(Application application) {
        if (appDensity == 0) {
            DisplayMetrics metrics = application.getResources().getDisplayMetrics();
            appDensity = metrics.density;
            appScaledDensity = metrics.scaledDensity;
        }
    }

    /** Sets the activity's density so that designWidthDp spans the display's width. */
    public static void setDesignWidth(Activity activity, float designWidthDp) {
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        float density = appMetrics.widthPixels / designWidthDp;
        float fontScale = appDensity == 0 ? 1f : appScaledDensity / appDensity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (160 * density);
    }
}
