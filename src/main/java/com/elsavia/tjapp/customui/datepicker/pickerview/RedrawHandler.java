/*
 * Carries messages from the wheel's scroll tasks to the LoopView. Each known what code maps to one
 * LoopView call, and any other code is ignored.
 */
package com.elsavia.tjapp.customui.datepicker.pickerview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the scroll tasks' requests on the main thread: 1000 redraws, 2000 snaps to the nearest
 * row, 3000 reports the selection.
 */
final class RedrawHandler extends Handler {
    static final int WHAT_INVALIDATE = 1000;
    static final int WHAT_SMOOTH_SCROLL = 2000;
    static final int WHAT_ITEM_SELECTED = 3000;
    private final LoopView loopView;

    RedrawHandler(LoopView loopView) {
        // Bound to the main looper, so tasks running on a Timer thread, such as FlingTask, can
        // post here while invalidate, the snap and the selection report all run on the UI thread.
        super(Looper.getMainLooper());
        this.loopView = loopView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_INVALIDATE:
                loopView.invalidate();
                break;
            case WHAT_SMOOTH_SCROLL:
                LoopView.startAutoScroll(loopView);
                break;
            case WHAT_ITEM_SELECTED:
                loopView.postSelectionChanged();
                break;
            default:
                break;
        }
    }
}
