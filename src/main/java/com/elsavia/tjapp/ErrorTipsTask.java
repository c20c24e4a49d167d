/*
 * Runnable that CommandCallback posts on the UI thread for error 500007; it opens the activity's
 * error-tips dialog with the callback's listener.
 */
package com.elsavia.tjapp;

class ErrorTipsTask implements Runnable {
    final CommandCallback callback;

    ErrorTipsTask(CommandCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showErrorTips(callback.listener);
    }
}
