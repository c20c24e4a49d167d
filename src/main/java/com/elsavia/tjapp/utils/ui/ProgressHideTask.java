/*
 * Hides the spinner of the row the finished download was for, reaching the dialog through the
 * ready task's writer and callback; a type other than 1 or 2 changes nothing.
 */
package com.elsavia.tjapp.utils.ui;

import android.view.View;

class ProgressHideTask implements Runnable {
    final CacheReadyTask readyTask;

    ProgressHideTask(CacheReadyTask readyTask) {
        this.readyTask = readyTask;
    }

    public void run() {
        if (this.readyTask.writer.callback.type == 1) {
            this.readyTask.writer.callback.owner.progress1.setVisibility(View.GONE);
        } else if (this.readyTask.writer.callback.type == 2) {
            this.readyTask.writer.callback.owner.progress2.setVisibility(View.GONE);
        }
    }
}
