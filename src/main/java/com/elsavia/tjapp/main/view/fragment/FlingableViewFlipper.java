/*
 * A ViewFlipper that pages through its children on vertical flings: an upward fling shows the next
 * child and a downward fling shows the previous one. All of its touch handling goes through the
 * gesture detector.
 */
package com.elsavia.tjapp.main.view.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

public class FlingableViewFlipper extends ViewFlipper {
    public FlingableViewFlipper(Context context) {
        super(context);
    }
    private GestureDetector gestureDetector = new GestureDetector(new FlingGestureListener());
    public FlingableViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // Claiming the down event lets the detector see the rest of the gesture and report a
            // fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent beginEvent, MotionEvent endEvent, float velocityX, float velocityY) {
            // 获取触摸动作开始和结束的纵坐标
            float y1 = beginEvent.getY();
            float y2 = endEvent.getY();
            // 判断滑动的方向，切换ViewFlipper中显示的视图
            if (y1 > y2) {
                showNext(); // 向上滑动，显示下一个视图
            } else if (y1 < y2) {
                showPrevious(); // 向下滑动，显示上一个视图
            } else {
                // Speed and horizontal movement are ignored, and a fling with no vertical change
                // is left unhandled.
                return false;
            }
            return true;
        }
    }
}
