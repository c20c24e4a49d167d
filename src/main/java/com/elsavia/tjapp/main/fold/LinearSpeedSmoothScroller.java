/*
 * A RecyclerView smooth scroller whose duration grows linearly with distance, optionally capped,
 * and which lines vertical targets up at the start. Direction comes from the layout manager when
 * it can supply scroll vectors.
 */
package com.elsavia.tjapp.main.fold;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearSpeedSmoothScroller extends LinearSmoothScroller {
    private final float speedFactor;
    private final int maxDuration; // ms

    public LinearSpeedSmoothScroller(Context context, float speedFactor, int maxDuration) {
        super(context);
        this.speedFactor = speedFactor;
        this.maxDuration = maxDuration;
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        int time = (int) Math.ceil(Math.abs(dx) * speedFactor); //根据滑动的偏移量计算时间
        // A maxDuration of zero or below disables the cap; e.g. dx=-300 with speedFactor 0.5 gives
        // 150 ms, cut to 100 when maxDuration is 100.
        if (maxDuration > 0 && time > maxDuration) {
            return maxDuration;
        } else {
            return time;
        }
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // Without a ScrollVectorProvider no direction is known, so null is returned.
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager).computeScrollVectorForPosition(targetPosition);
        }
        return null;
    }

    @Override
    protected int getVerticalSnapPreference() {
        // Aligns the target's top edge with the list's top edge.
        return SNAP_TO_START;
    }
}
