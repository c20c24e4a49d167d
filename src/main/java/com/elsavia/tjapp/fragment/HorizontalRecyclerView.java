/*
 * A RecyclerView that decides, per touch gesture, whether an enclosing NoScrollViewPager may page.
 * Every event first lets the pager scroll again. On a move, the drag from the down point is
 * compared on both axes, and a mostly horizontal drag blocks the pager so this list keeps the
 * gesture. Lifting the finger frees the pager again.
 */
package com.elsavia.tjapp.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {
    private float downX, downY;
    /**
     * Last ancestor reached by the parent walk. It is kept between calls, and while it is null the
     * walk starts from this view's direct parent.
     */
    private ViewParent scrollParent;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 逐级向上查找 NoScrollViewPager 并设置其是否禁止滑动
    private void setPagerNoScroll(boolean isNoScroll) {
        if (null == scrollParent) {
            scrollParent = getParent();
        } else {
            scrollParent = scrollParent.getParent();
        }
        // Each call climbs one level and recurses until it reaches an ancestor of the pager type.
        if (scrollParent instanceof NoScrollViewPager) {
            ((NoScrollViewPager) scrollParent).setNoScroll(isNoScroll);
        } else {
            setPagerNoScroll(isNoScroll);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        setPagerNoScroll(false);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                float distanceX = Math.abs(x - downX);
                float distanceY = Math.abs(y - downY);

                // Ties count as horizontal. Down at (100, 100) and a move to (130, 110) gives 30
                // >= 10, so the pager is blocked; a move to (105, 140) gives 5 < 40 and leaves it
                // free.
                if (distanceX >= distanceY) {
                    setPagerNoScroll(true);
                } else {
                    setPagerNoScroll(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = downY = 0;
                setPagerNoScroll(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
