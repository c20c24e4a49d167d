package com.elsavia.tjapp.customui.datepicker.pickerview;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the wheel scrolling after a fling, slowing by 20 px/s each run (every 20 ms) from at most
 * 2000 px/s; a non-cyclic wheel stops at its first and last rows. When the speed is spent the
 * wheel snaps to the nearest row.
 */
final class FlingTask extends TimerTask {
    private final LoopView loopView;
    private final float velocityY;
    private final Timer timer;
    private float speed = Integer.MAX_VALUE;

    FlingTask(LoopView loopView, float velocityY, Timer timer) {
        this.loopView = loopView;
        this.velocityY = velocityY;
        this.timer = timer;
    }

    @Override
    public final void run() {
        if (speed == Integer.MAX_VALUE) {
            if (Math.abs(velocityY) > 2000F) {
                speed = velocityY > 0.0F ? 2000F : -2000F;
            } else {
                speed = velocityY;
            }
        }
        if (Math.abs(speed) <= 20F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(RedrawHandler.WHAT_SMOOTH_SCROLL);
            return;
        }
        // A downward fling (positive speed) moves the wheel back toward earlier rows.
        loopView.scrollOffset -= (int) (speed * 10F / 1000F);
        if (!loopView.cyclic && loopView.items != null) {
            float itemHeight = loopView.maxTextHeight * loopView.lineSpace;
            int top = (int) (-loopView.initialIndex * itemHeight);
            int bottom = (int) ((loopView.items.size() - 1 - loopView.initialIndex) * itemHeight);
            if (loopView.scrollOffset <= top) {
                speed = 40F;
                loopView.scrollOffset = top;
            } else if (loopView.scrollOffset >= bottom) {
                speed = -40F;
                loopView.scrollOffset = bottom;
            }
        }
        speed = speed < 0.0F ? speed + 20F : speed - 20F;
        loopView.handler.sendEmptyMessage(RedrawHandler.WHAT_INVALIDATE);
    }
}
