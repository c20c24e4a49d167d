/*
 * A RecyclerView that calls a registered callback whenever a scroll step leaves it at the bottom
 * of its vertical content.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class CustomerRecycleView extends RecyclerView  {

    private OnBottomCallback onBottomCallback;

    public CustomerRecycleView(Context context) {
        super(context);
    }

    public CustomerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Bottom means the visible extent plus the scroll offset reaches the total range. Example:
     * extent 800, offset 1200 and range 2000 give 2000 >= 2000, so the view is at the bottom.
     */
    public boolean isAtBottom() {
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        if (isAtBottom()) {
            if (onBottomCallback != null) {
                onBottomCallback.onBottomReached();
            }
        }
    }

    public interface OnBottomCallback {
        void onBottomReached();
    }

    public void setOnBottomCallback(OnBottomCallback callback) {
        this.onBottomCallback = callback;
    }
}
