/*
 * Runs on the UI thread and asks the activity to share the saved file at the path held by the
 * delayed task.
 */
package com.elsavia.tjapp.bl.transfer.view;

class ShowDownloadedFileUiTask implements Runnable {
    final ShowDownloadedFileTask showTask;

    ShowDownloadedFileUiTask(ShowDownloadedFileTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void run() {
        RttransferResultActivity.shareWordOf(showTask.fileSaveTask.callback.activity, showTask.downloadPath);
    }
}
