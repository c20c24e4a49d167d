/*
 * Hands out one shared instance that reports the display's pixel width and height from
 * Resources.getSystem(), so no Context is needed and each call reads the metrics afresh.
 */
package com.elsavia.tjapp.customui.loadanim;

import android.content.res.Resources;

/**
 * Screen measures the loading layout sizes itself by, in pixels.
 */
public class LoadingDrawer {
    private static final LoadingDrawer INSTANCE = new LoadingDrawer();

    public static LoadingDrawer getInstance() {
        return INSTANCE;
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
