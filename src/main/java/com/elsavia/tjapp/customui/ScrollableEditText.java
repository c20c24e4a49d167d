/*
 * Edit text that keeps drag gestures for itself while its content can scroll, so a scrolling
 * parent does not take the gesture.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ScrollableEditText extends EditText {
    public ScrollableEditText(Context context) {
        super(context);
    }

    public ScrollableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Empty body with no super call, so scroll changes run none of the inherited onScrollChanged
     * handling.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked on every touch event: when the text can scroll neither up nor down, the parent
        // is allowed to intercept again.
        if (canScrollVertically(-1) || canScrollVertically(1)) {
            // 通知父布局不要拦截事件
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        return super.onTouchEvent(event);
    }
}
