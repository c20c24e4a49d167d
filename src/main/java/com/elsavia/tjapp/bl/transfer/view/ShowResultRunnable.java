/*
 * Runs on the UI thread and passes the saved file path to startWordShare on the activity that
 * started the download.
 */
package com.elsavia.tjapp.bl.transfer.view;

class ShowResultRunnable
        implements Runnable {
    final SaveCompleteRunnable saveCompleteRunnable;

    ShowResultRunnable(SaveCompleteRunnable savecompleterunnable)
    {
        saveCompleteRunnable = savecompleterunnable;
    }

    public void run()
    {
        TransferResultExActivity.startWordShare(saveCompleteRunnable.downloadRunnable.callback.activity, saveCompleteRunnable.filePath);
    }
}
