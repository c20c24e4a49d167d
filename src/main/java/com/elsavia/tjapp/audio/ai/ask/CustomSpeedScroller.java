/*
 * Slows or speeds RecyclerView smooth scrolling by scaling the standard linear scroller's
 * per-pixel scroll time.
 */
package com.elsavia.tjapp.audio.ai.ask;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CustomSpeedScroller extends LinearSmoothScroller {
    private float speedFactor; // 每像素滚动耗时的倍率

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // A larger factor means slower scrolling: 2.0 doubles each pixel's time, and 0.5 halves
        // it.
        return super.calculateSpeedPerPixel(displayMetrics) * speedFactor;
    }

    protected CustomSpeedScroller(Context context, float speedFactor) {
        super(context);
        this.speedFactor = speedFactor;
    }
}
