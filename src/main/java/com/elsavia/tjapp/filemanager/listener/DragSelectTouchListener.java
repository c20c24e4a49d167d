/*
 * Turns a finger drag across a RecyclerView into range-selection callbacks, and scrolls the list
 * when the finger reaches its top or bottom edge. Once setActive(true) is called,
 * onInterceptTouchEvent claims the touch stream. Each move then finds the adapter position under
 * the finger and extends a range from the first item touched. notifySelectionChanged compares that
 * range with the last one it reported and passes on only the positions that were added or removed.
 * Near an edge, a ScrollerCompat-timed frame loop scrolls the list and re-selects under the last
 * finger position; lifting the finger resets everything and deactivates.
 */
package com.elsavia.tjapp.filemanager.listener;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ScrollerCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * Height of the bottom auto-scroll band, converted from 56 dp to pixels. For example, at
     * density 3 this is 168 px.
     */
    private int edgeSize = (int) (56 * Resources.getSystem().getDisplayMetrics().density);
    private int scrollDelta;
    private int topEdge;
    private int bottomEdge;
    private Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView recyclerView;
    /**
     * start and end are the adapter positions of the first item touched and the current item.
     * lastStart and lastEnd hold the ordered range last reported. In all four, -1 means not set
     * yet.
     */
    private int start, end, lastStart, lastEnd;
    private boolean isActive;
    private boolean scrollingUp;
    private boolean scrollingDown;
    private float lastX, lastY;
    private ScrollerCompat scroller;
    private OnRangeSelectListener listener;

    public interface OnRangeSelectListener {
        void onRangeSelected(int start, int end, boolean selected);
    }

    public DragSelectTouchListener() {
        reset();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false leaves the events to the RecyclerView, so an inactive listener or an
        // empty list never takes over scrolling.
        if (!isActive || rv.getAdapter().getItemCount() == 0) {
            return false;
        }
        switch (MotionEventCompat.getActionMasked(e)) {
            case MotionEvent.ACTION_DOWN:
                Log.d("weigan", "onInterceptTouchEvent ACTION_DOWN");
                reset();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.d("weigan", "onInterceptTouchEvent ACTION_POINTER_DOWN");
                Log.d("weigan", "onInterceptTouchEvent ACTION_DOWN");
                reset();
                break;
        }

        recyclerView = rv;
        // topEdge sits 20 px above the view, so upward scrolling starts only once the finger is
        // dragged past the top. The downward band lies inside the view, edgeSize tall.
        topEdge = 0 - 20;
        bottomEdge = rv.getHeight() - edgeSize;
        return true;
    }

    ////////////////////////////////////////////////////auto move start////////////////////////////////////////////////////
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The scroller's offsets are never read, and each frame scrolls by scrollDelta
            // instead. The scroller only keeps computeScrollOffset true, so the loop reposts
            // itself until it finishes or is aborted.
            if (scroller != null && scroller.computeScrollOffset()) {
                Log.d("weigan", "scrollRun called");
                autoScroll(scrollDelta);
                ViewCompat.postOnAnimation(recyclerView, scrollRunnable);
            }
        }

    };

    public void startAutoScroll() {
        if (recyclerView == null) {
            return;
        }

        ensureScroller(recyclerView.getContext());
        if (scroller.isFinished()) {
            recyclerView.removeCallbacks(scrollRunnable);
            // Sets a 100000 ms scroll that acts as an upper time limit for the frame loop. The
            // 5000 distance is not used for movement.
            scroller.startScroll(0, scroller.getCurrY(), 0, 5000, 100000);
            ViewCompat.postOnAnimation(recyclerView, scrollRunnable);
        }
    }

    private void ensureScroller(Context context) {
        if (scroller == null) {
            scroller = ScrollerCompat.create(context, new LinearInterpolator());
        }
    }

    public void stopAutoScroll() {
        if (scroller != null && !scroller.isFinished()) {
            recyclerView.removeCallbacks(scrollRunnable);
            scroller.abortAnimation();
        }
    }

    ////////////////////////////////////////////////////auto move end////////////////////////////////////////////////////

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!isActive) {
            return;
        }
        switch (MotionEventCompat.getActionMasked(e)) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                // While edge scrolling runs, the frame loop already selects at the stored finger
                // position, so the move is not handled a second time.
                if (!scrollingUp && !scrollingDown) {
                    updateSelectionAt(rv, e);
                }
                handleEdgeScroll(e);
                break;
        }
    }

    private void updateSelectionAt(RecyclerView rv, MotionEvent e) {
        selectItemAt(rv, e.getX(), e.getY());
    }

    private void selectItemAt(RecyclerView rv, float x, float y) {
        View child = rv.findChildViewUnder(x, y);
        if (child == null) {
            return;
        }
        int pos = rv.getChildAdapterPosition(child);
        // The end != pos check stops repeated moves over the same item from sending the same
        // callback again.
        if (pos != -1 && end != pos) {
            // The range starts at the first item the finger is over after setActive(true).
            if (start == -1) {
                start = pos;
            }
            end = pos;
            notifySelectionChanged();
        }

    }

    private void handleEdgeScroll(MotionEvent e) {
        /** 靠近上下边缘时自动滚动 */
        int y = (int) e.getY();
        if (y < topEdge) {
            lastX = e.getX();
            lastY = e.getY();
            // Speed grows with the distance past the edge, using integer division by 6. For
            // example, y = -80 gives -(60)/6 = -10 px per frame. At y = -22 it gives 0, so there
            // is no movement yet.
            scrollDelta = -(topEdge - y) / 6;
            if (!scrollingUp) {
                scrollingUp = true;
                startAutoScroll();
            }
        } else if (y > bottomEdge) {
            lastX = e.getX();
            lastY = e.getY();
            // For example, a 1000 px view with bottomEdge 832 and y = 900 gives 68/6 = 11 px per
            // frame.
            scrollDelta = (y - bottomEdge) / 6;
            if (!scrollingDown) {
                scrollingDown = true;
                startAutoScroll();
            }
        } else {
            // Once the finger is back inside the edges, the flags and stored position are cleared.
            // This stops the loop and lets move events drive selection again.
            scrollingDown = scrollingUp = false;
            lastX = lastY = Float.MIN_VALUE;
            stopAutoScroll();
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void notifySelectionChanged() {
        if (listener == null) {
            return;
        }
        //起点或终点未确定时不处理
        if (start == -1 || end == -1) {
            return;
        } else {
            int min = Math.min(start, end);
            int max = Math.max(start, end);
            //首次选择
            if (lastStart == -1 || lastEnd == -1) {
                if (max - min == 1) {//只相差一项时只选中起点
                    listener.onRangeSelected(min, min, true);
                } else {
                    listener.onRangeSelected(min, max, true);
                }
            } else {
                //根据上次的范围增减选择
                if (min > lastStart) {
                    // Works by difference. For example, going from a last range of 3..7 to 5..9
                    // deselects 3..4 here and then selects 8..9 below.
                    listener.onRangeSelected(lastStart, min - 1, false);
                } else if (min < lastStart) {
                    listener.onRangeSelected(min, lastStart - 1, true);
                }
                if (max > lastEnd) {
                    listener.onRangeSelected(lastEnd + 1, max, true);
                } else if (max < lastEnd) {
                    listener.onRangeSelected(max + 1, lastEnd, false);
                }
            }
            // Stores the normalized range so the next call reports only the change from it.
            lastStart = min;
            lastEnd = max;
        }
    }

    private void reset() {
        setActive(false);
        // With start back at -1, the next range begins at whichever item is touched after
        // reactivation.
        start = end = lastStart = lastEnd = -1;
        handler.removeCallbacks(autoScrollRunnable);
        scrollingDown = scrollingUp = false;
        lastX = lastY = Float.MIN_VALUE;
        stopAutoScroll();
    }

    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!scrollingUp && !scrollingDown) {
                return;
            }
            autoScroll(scrollDelta);
            handler.postDelayed(this, 25);//每隔25ms向y方向滚动scrollDelta像素
        }
    };

    private void autoScroll(int scrollDelta) {
        // Clamps each step to at most 16 px in either direction, however far past the edge the
        // finger is.
        if (scrollDelta > 0) {
            scrollDelta = Math.min(scrollDelta, 16);
        } else {
            scrollDelta = Math.max(scrollDelta, -16);
        }
        recyclerView.scrollBy(0, scrollDelta);
        /**手动滑动的时候，边缘处选择*/
        if (lastX != Float.MIN_VALUE && lastY != Float.MIN_VALUE) {
            selectItemAt(recyclerView, lastX, lastY);
        }
    }

    /**
     * Only sets the flag. Activating during a gesture makes the next event intercepted, and the
     * range starts from the first item moved over.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public void setOnRangeSelectListener(OnRangeSelectListener listener) {
        this.listener = listener;
    }
}
