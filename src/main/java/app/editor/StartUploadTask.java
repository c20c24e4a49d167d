/*
 * Delays a restart of the upload queue: run posts runStartUpload 300 ms later on a Handler for the
 * current thread's looper, which then passes StartUploadOnUiTask to the UI thread while the
 * activity is alive.
 */
package app.editor;

import android.os.Handler;

class StartUploadTask implements Runnable{

    final ImageUploadManager imageUploadManager;

    StartUploadTask(ImageUploadManager imageUploadManager) {
        this.imageUploadManager = imageUploadManager;
    }

    private void runStartUpload() {
        if (imageUploadManager.activity != null && !imageUploadManager.activity.isFinishing() && !imageUploadManager.activity.isDestroyed()) {
            imageUploadManager.activity.runOnUiThread(new StartUploadOnUiTask(this));
        }
    }

    @Override
    public void run() {
        new Handler().postDelayed(this::runStartUpload, 300);
    }
}
