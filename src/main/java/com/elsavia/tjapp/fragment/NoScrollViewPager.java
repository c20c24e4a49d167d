/*
 * A ViewPager whose swipe paging is off while noScroll is true. In that state it neither
 * intercepts touches meant for its children nor handles them itself; otherwise it acts as a plain
 * ViewPager.
 */
package com.elsavia.tjapp.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    /**
     * Starts true, so the pager ignores swipes until setNoScroll(false) is called.
     */
    private boolean noScroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }


    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
