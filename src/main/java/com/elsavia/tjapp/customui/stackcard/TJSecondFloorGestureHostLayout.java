package com.elsavia.tjapp.customui.stackcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Root of the home page that sees every touch before its children: the listener is told first and
 * consumes the touch by returning true.
 */
public class TJSecondFloorGestureHostLayout extends FrameLayout {

    private OnDispatchTouchListener onDispatchTouchListener;

    public TJSecondFloorGestureHostLayout(Context context) {
        super(context);
    }

    public TJSecondFloorGestureHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TJSecondFloorGestureHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDispatchTouchListener(OnDispatchTouchListener listener) {
        this.onDispatchTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onDispatchTouchListener != null && onDispatchTouchListener.onDispatchTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The point, in this layout's coordinates, lies inside it.
     */
    public boolean containsAnchor(float x, float y) {
        return x >= 0 && y >= 0 && x < getWidth() && y < getHeight();
    }

    public interface OnDispatchTouchListener {
        boolean onDispatchTouch(MotionEvent event);
    }
}
