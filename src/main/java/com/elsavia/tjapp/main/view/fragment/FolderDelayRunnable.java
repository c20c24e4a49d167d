/*
 * After the delay, opens the record stored in its FolderDelayCallback on that page, and then
 * clears the page's list-loaded flag, in that order.
 */
package com.elsavia.tjapp.main.view.fragment;

/**
 * 延迟执行：打开录音并重置标记
 */
class FolderDelayRunnable implements Runnable {
    final FolderDelayCallback callback;

    FolderDelayRunnable(FolderDelayCallback callbackForLambda) {
        this.callback = callbackForLambda;
    }

    @Override
    public void run() {
        FolderDelayCallback cb = callback;
        HomePage.openRecord(cb.page, cb.info);
        HomePage.setListLoaded(callback.page, false);
    }
}
