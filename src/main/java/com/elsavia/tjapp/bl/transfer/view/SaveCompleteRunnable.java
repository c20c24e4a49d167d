/*
 * Carries the saved file path from the activity handler to the UI thread, where ShowResultRunnable
 * opens the share for it.
 */
package com.elsavia.tjapp.bl.transfer.view;

class SaveCompleteRunnable
        implements Runnable {
    final DownloadRunnable downloadRunnable;
    final String filePath;

    SaveCompleteRunnable(DownloadRunnable downloadrunnable, String path)
    {
        downloadRunnable = downloadrunnable;
        filePath = path;
    }

    public void run()
    {
        downloadRunnable.callback.activity.runOnUiThread(new ShowResultRunnable(this));
    }
}
