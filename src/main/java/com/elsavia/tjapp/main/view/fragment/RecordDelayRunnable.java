/*
 * When the delay ends, opens the record kept in its RecordDelayCallback on that page, and only
 * then resets the page's list-loaded flag to false.
 */
package com.elsavia.tjapp.main.view.fragment;

/**
 * 延迟执行：打开录音并重置标记
 */
class RecordDelayRunnable implements Runnable {
    final RecordDelayCallback callback;

    RecordDelayRunnable(RecordDelayCallback callbackForLambda) {
        this.callback = callbackForLambda;
    }

    @Override
    public void run() {
        RecordDelayCallback cb = callback;
        HomePage.openRecord(cb.page, cb.info);
        HomePage.setListLoaded(callback.page, false);
    }
}
