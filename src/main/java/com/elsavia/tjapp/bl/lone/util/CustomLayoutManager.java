/*
 * A LinearLayoutManager whose programmatic smooth scrolls use its own scroller with a fixed speed
 * per inch of screen, instead of the scroller the base class would create.
 */
package com.elsavia.tjapp.bl.lone.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLayoutManager extends LinearLayoutManager {
    /**
     * The speed depends on screen density, so a scroll covers the same physical distance in the
     * same time on any density.
     */
    private static class CustomSmoothScroller extends LinearSmoothScroller {
        public CustomSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            //返回滑动一个pixel需要多少毫秒
            return 10f / displayMetrics.densityDpi;
        }
    }

    public CustomLayoutManager(Context context) {
        super(context);
    }

    public CustomLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The state argument is not used. Each call builds a new scroller aimed at the given adapter
     * position and hands it to the base class to run.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CustomSmoothScroller customSmoothScroller = new CustomSmoothScroller(recyclerView.getContext());
        customSmoothScroller.setTargetPosition(position);
        startSmoothScroll(customSmoothScroller);
    }
}
