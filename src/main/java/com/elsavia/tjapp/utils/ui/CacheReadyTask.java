/*
 * Runs once a download has been written: opens the cached file through the dialog for the chosen
 * row, then queues ProgressHideTask on the activity's UI thread to hide that row's spinner.
 */
package com.elsavia.tjapp.utils.ui;

import java.io.File;

class CacheReadyTask implements Runnable {
    final ResponseWriter writer;
    final File cacheFile;

    CacheReadyTask(ResponseWriter writer, File cacheFile) {
        this.writer = writer;
        this.cacheFile = cacheFile;
    }

    public void run() {
        ShareDocDialog owner = this.writer.callback.owner;
        ShareDocDialog.openCachedFile(owner, this.cacheFile, this.writer.callback.type);
        owner = this.writer.callback.owner;
        ShareDocDialog.getActivity(owner).runOnUiThread(new ProgressHideTask(this));
    }
}
