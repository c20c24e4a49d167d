/*
 * Makes smoothScrollToPosition scroll the target item until its start edge sits at the
 * RecyclerView's start coordinate, rather than just bringing it into view, at a fixed pixel speed.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        // Any exception from starting the scroll is swallowed, so a failed request just leaves the
        // list where it is.
        try {
            startSmoothScroll(smoothScroller);
        } catch (Exception e) {
        }

    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        /**
         * Ignores the box bounds and snap preference. The offset always moves the view's start to
         * 0; for example, viewStart 120 gives -120, and viewStart -40 gives 40.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (0 - viewStart);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // LinearSmoothScroller reads this as milliseconds per pixel. At 480 dpi it is about
            // 0.021 ms/px, so 1000 px takes roughly 21 ms.
            return 10f / displayMetrics.densityDpi;
        }
    }
}
