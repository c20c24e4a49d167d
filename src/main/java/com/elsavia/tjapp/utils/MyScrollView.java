/*
 * ScrollView that, at each intercept check, tells its parent chain it may intercept touch events
 * again before running the normal ScrollView interception.
 */
package com.elsavia.tjapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent scrollParent = this.getParent();
        // Passing false undoes any earlier request from a descendant to block interception, so an
        // enclosing container can still take over the gesture.
        scrollParent.requestDisallowInterceptTouchEvent(false);

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
    }

    public interface ScrollChangeListener {

    }

}
