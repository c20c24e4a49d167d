package com.elsavia.tjapp.customui.datepicker.pickerview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Hands a fling on the wheel to the wheel, which keeps scrolling with the fling's speed.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final LoopView loopView;

    GestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.flingWithDelta(velocityY);
        return true;
    }
}
