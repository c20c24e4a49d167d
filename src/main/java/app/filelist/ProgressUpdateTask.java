/*
 * Applies one download progress update on the UI thread. It formats the percentage into the
 * loading text, shows the dialog with that text as its message when the dialog is not visible, and
 * then sets the text as progress. An update marked done clears the module's isDownloading flag and
 * closes the dialog, and the flag is cleared even when there is no dialog.
 */
package app.filelist;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DownloadDialog;
import com.iflytek.common.log.WzhLog;

class ProgressUpdateTask implements Runnable {
    final DownloadProgressListener downloadListener;
    final int progress;
    final long bytesRead;
    final long contentLength;
    final boolean done;

    ProgressUpdateTask(DownloadProgressListener downloadListener, int progress, long bytesRead, long contentLength, boolean done) {
        this.downloadListener = downloadListener;
        this.progress = progress;
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        this.done = done;
    }

    @Override
    public void run() {
        if (downloadListener.dialog != null) {
            String loadingText = ResourceUtils.getFormattedString(R.string.audio_loading, progress);
            // Only the first update, or one that comes after the dialog was hidden, calls show;
            // the others just replace the text.
            if (!downloadListener.dialog.isShowing()) {
                downloadListener.dialog.setMessage(loadingText);
                downloadListener.dialog.show();
            }

            downloadListener.dialog.setProgress(loadingText);
        }
        WzhLog.d("FileListModule","onProgress:" + bytesRead + "  total:" + contentLength + "  done:" + done + "Progress:" + progress + "ThreadName:" + Thread.currentThread().getName());
        if (done) {
            DownloadProgressListener listener = downloadListener;
            listener.fileListModule.isDownloading = false;
            DownloadDialog dialog = listener.dialog;
            if (dialog != null) {
                dialog.close();
            }
        }
    }
}
