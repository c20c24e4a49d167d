/*
 * Runnable for the dialog's handler that repeats a poll by calling requestTaskId with the
 * callback's task id.
 */
package com.elsavia.tjapp.customui;

class PollRetryTask implements Runnable {
    final RegularityPollCallback callback;

    PollRetryTask(RegularityPollCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.dialog.requestTaskId(this.callback.taskId);
    }
}
