package com.elsavia.tjapp.customui.datepicker.pickerview;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Snaps the wheel onto the nearest row: each run moves a tenth of what is left (at least one
 * pixel), then stops the timer and reports the selection.
 */
final class ScrollTask extends TimerTask {
    private final LoopView loopView;
    private final int offset;
    private final Timer timer;
    private int remaining = Integer.MAX_VALUE;

    ScrollTask(LoopView loopView, int offset, Timer timer) {
        this.loopView = loopView;
        this.offset = offset;
        this.timer = timer;
    }

    @Override
    public final void run() {
        float itemHeight = loopView.maxTextHeight * loopView.lineSpace;
        if (remaining == Integer.MAX_VALUE) {
            // Past half a row goes on to the next row, else back to this one.
            if (offset > itemHeight / 2.0F) {
                remaining = (int) (itemHeight - offset);
            } else if (offset < -itemHeight / 2.0F) {
                remaining = (int) (-itemHeight - offset);
            } else {
                remaining = -offset;
            }
        }
        if (remaining == 0) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(RedrawHandler.WHAT_ITEM_SELECTED);
            return;
        }
        int step = (int) (remaining * 0.1F);
        if (step == 0) {
            step = remaining < 0 ? -1 : 1;
        }
        loopView.scrollOffset += step;
        remaining -= step;
        loopView.handler.sendEmptyMessage(RedrawHandler.WHAT_INVALIDATE);
    }
}
