/*
 * Smooth scroller for RecyclerView whose timing ignores distance and uses one fixed duration given
 * at construction.
 */
package com.elsavia.tjapp.transfer;

import android.content.Context;

import android.graphics.PointF;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CustomSpeedScroller extends LinearSmoothScroller {
    private int durationMs;

    /**
     * Returns durationMs for any dx, so short and long scrolls take equal time; the no-argument
     * constructor leaves it at 0.
     */
    @Override
    protected int calculateTimeForScrolling(int dx) {
        return durationMs;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition(targetPosition);
    }

    protected CustomSpeedScroller() {
        super(null);
    }

    public CustomSpeedScroller(Context context, int durationMs) {
        super(context);
        this.durationMs = durationMs;
    }
}
