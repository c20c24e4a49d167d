package app.filelist;

import android.app.Activity;

import com.elsavia.tjapp.utils.ui.DownloadDialog;

import app.net.ProgressResponseBody;

class DownloadProgressListener implements ProgressResponseBody.ProgressListener {
    final FileListModule fileListModule;
    final DownloadDialog dialog;

    DownloadProgressListener(FileListModule fileListModule, DownloadDialog dialog) {
        this.fileListModule = fileListModule;
        this.dialog = dialog;
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        // Multiplying first keeps precision: 512 of 2048 bytes gives 25. contentLength must be
        // positive for this to hold.
        final int progress = (int) (100 * bytesRead / contentLength);
        Activity activity = fileListModule.getActivityRef().get();
        if (activity == null) {
            return;
        }
        // Progress may come in off the main thread, so the dialog is updated on the UI thread. The
        // update is skipped once the activity reference is cleared.
        activity.runOnUiThread(new ProgressUpdateTask(this, progress, bytesRead, contentLength, done));
    }
}
