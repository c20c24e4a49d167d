/*
 * Writes an octet-stream download body to a file and starts the follow-up on the activity. run
 * streams the body to the path prepareWordFile returns for the current share file name. It then
 * posts SaveCompleteRunnable with that path on the activity handler after 500 ms, and any
 * exception instead triggers notifyDownloadFailed.
 */
package com.elsavia.tjapp.bl.transfer.view;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import log.AppLogger;

import okhttp3.ResponseBody;

import retrofit2.Response;

class DownloadRunnable
        implements Runnable {
    /**
     * The activity is reached through callback.activity, and SaveCompleteRunnable reaches it the
     * same way.
     */
    final DownloadCallback callback;
    final Response<ResponseBody> response;

    DownloadRunnable(DownloadCallback downloadcallback, Response<ResponseBody> response2)
    {
        callback = downloadcallback;
        response = response2;
    }

    public void run()
    {
        // Copies in 2048-byte chunks and writes only the count read returns, so a final short read
        // of 300 bytes writes 300 bytes.
        byte abyte0[] = new byte[2048];
        InputStream inputstream = null;
        FileOutputStream fileoutputstream = null;
        try
        {
            inputstream = response.body().byteStream();
            // The share file name read here is the one DownloadCallback set from the headers
            // before this task was queued.
            String path = TransferResultExActivity.prepareWordFile(callback.activity, TransferResultExActivity.shareFileNameOf(callback.activity));
            fileoutputstream = new FileOutputStream(path);
            int i;
            while ((i = inputstream.read(abyte0)) != -1)
                fileoutputstream.write(abyte0, 0, i);
            fileoutputstream.flush();
            AppLogger.debug("TransferResultExActivity", "\u6587\u4ef6\u4e0b\u8f7d\u6210\u529f,\u51c6\u5907\u5c55\u793a\u6587\u4ef6\u3002");
            // Reached only after the whole body is copied and flushed.
            callback.activity.mHandler.postDelayed(new SaveCompleteRunnable(this, path), 500L);
        }
        catch (Exception exception)
        {
            AppLogger.debug("TransferResultExActivity", "\u6587\u4ef6\u4e0b\u8f7d\u5f02\u5e38 = " + exception.toString());
            TransferResultExActivity.notifyDownloadFailed(callback.activity);
        }
        finally
        {
            // The -1 message goes to the handler on success and failure alike, before the streams
            // close; close errors are ignored so both closes are attempted.
            callback.activity.mHandler.sendEmptyMessage(-1);
            if (inputstream != null)
                try
                {
                    inputstream.close();
                }
                catch (IOException ignored) { }
            if (fileoutputstream != null)
                try
                {
                    fileoutputstream.close();
                }
                catch (IOException ignored) { }
        }
    }
}
