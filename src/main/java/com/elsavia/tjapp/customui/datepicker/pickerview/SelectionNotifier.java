package com.elsavia.tjapp.customui.datepicker.pickerview;

/**
 * Tells the wheel's listener which item it settled on.
 */
final class SelectionNotifier implements Runnable {
    private final LoopView loopView;

    SelectionNotifier(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void run() {
        if (loopView.listener != null) {
            loopView.listener.onItemSelected(LoopView.currentItemOf(loopView));
        }
    }
}
