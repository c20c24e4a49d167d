/*
 * Runs on a pool thread to copy a binary response body into the file the activity creates for the
 * current share name, then schedules sharing of that file.
 */
package com.elsavia.tjapp.bl.transfer.view;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import log.AppLogger;
import retrofit2.Response;

class FileSaveTask implements Runnable {
    final DownloadResponseCallback callback;
    final Response response;

    FileSaveTask(DownloadResponseCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        try {
            is = ((ResponseBody) response.body()).byteStream();

            // The share name chosen in DownloadResponseCallback names the created file.
            String pathName = RttransferResultActivity.createWordFileOf(callback.activity, RttransferResultActivity.getShareName(callback.activity));
            fos = new FileOutputStream(pathName);
            // Copies in 2048-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // 下载完成
            AppLogger.debug("RttransferResultActivity", "文件下载成功,准备展示文件。");
            // Sharing is posted with a 500 ms delay only after the file is fully written and
            // flushed.
            callback.activity.mHandler.postDelayed(new ShowDownloadedFileTask(this, pathName), 500);
        } catch (Exception e) {
            AppLogger.debug("RttransferResultActivity", "文件下载异常 = " + e.toString());
            RttransferResultActivity.onDownloadFailedOf(callback.activity);
        } finally {
            // Message -1 is sent whether saving succeeded or failed.
            callback.activity.mHandler.sendEmptyMessage(-1);

            // Close errors are ignored so a failing stream still lets the other one close.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }
}
