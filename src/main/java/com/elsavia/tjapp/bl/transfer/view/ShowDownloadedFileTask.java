/*
 * Runs from the activity handler after the delayed post and moves the share step onto the UI
 * thread, carrying the saved file path.
 */
package com.elsavia.tjapp.bl.transfer.view;

class ShowDownloadedFileTask implements Runnable {
    final FileSaveTask fileSaveTask;
    final String downloadPath;

    ShowDownloadedFileTask(FileSaveTask fileSaveTask, String downloadPath) {
        this.fileSaveTask = fileSaveTask;
        this.downloadPath = downloadPath;
    }

    @Override
    public void run() {
        fileSaveTask.callback.activity.runOnUiThread(new ShowDownloadedFileUiTask(this));
    }
}
