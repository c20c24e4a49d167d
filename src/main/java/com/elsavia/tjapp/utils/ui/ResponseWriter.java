/*
 * Copies a successful response body into the dialog's cache file on a worker thread, in 2048-byte
 * chunks. Before each write it checks the dialog's downloading flag, so a cancel click stops the
 * copy. Completion posts a CacheReadyTask to the dialog's handler. A cancel deletes the partial
 * file and sends message 4, and an exception shows a toast and resets the row's color.
 */
package com.elsavia.tjapp.utils.ui;

import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import log.AppLogger;
import retrofit2.Response;

class ResponseWriter implements Runnable {
    final DownloadCallback callback;
    final Response response;

    ResponseWriter(DownloadCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            ResponseBody body = (ResponseBody) response.body();
            is = body.byteStream();
            long total = body.contentLength();
            File directory = ShareDocDialog.getCacheDirectoryOf(callback.owner, callback.path);
            // mkdirs also creates missing parents, so the cache file can be created inside.
            if (!directory.exists()) {
                directory.mkdirs();
                AppLogger.debug(ShareDocDialog.getLogTag(callback.owner), "创建缓存目录： " + directory.toString());
            }
            File cacheFile = ShareDocDialog.getCacheFileOf(callback.owner, callback.path);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }

            cacheFile = ShareDocDialog.getCacheFileOf(callback.owner, callback.path);
            AppLogger.debug(ShareDocDialog.getLogTag(callback.owner), "创建缓存文件： " + cacheFile.toString());

            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            fos = new FileOutputStream(cacheFile);
            while ((len = is.read(buf)) != -1) {
                // The flag is cleared by a cancel click in ShareDocDialog.onClick, so the copy
                // stops at the next chunk after a cancel.
                if (!ShareDocDialog.isDownloading(callback.owner)) {
                    File partialFile = ShareDocDialog.getCacheFileOf(callback.owner, callback.path);
                    if (partialFile.exists()) {
                        AppLogger.debug(ShareDocDialog.getLogTag(callback.owner), "删除下载失败文件");
                        partialFile.delete();
                    }
                    // Message 4 makes the main-looper handler hide both spinners and reset both
                    // rows; the return still runs the finally block below.
                    callback.owner.handler.sendEmptyMessage(4);
                    return;
                }
                fos.write(buf, 0, len);
            }
            fos.flush();
            AppLogger.debug(ShareDocDialog.getLogTag(callback.owner), "文件下载成功,准备展示文件。");
            // The handler runs on the activity's main looper, so after 500 ms openFile and the
            // spinner hiding run on the UI thread.
            callback.owner.handler.postDelayed(new CacheReadyTask(this, cacheFile), 500);
        } catch (Exception e2) {
            ToastUtils.makeCustomToast("文件下载异常", Toast.LENGTH_SHORT).show();
            AppLogger.debug(ShareDocDialog.getLogTag(callback.owner), "文件下载异常 = " + e2.toString());
            ShareDocDialog.setTextColorOf(callback.owner, false, callback.type);
        } finally {
            // The flag is cleared on success, cancel and error alike, so the next row click starts
            // a download instead of canceling one.
            ShareDocDialog.setDownloading(callback.owner, false);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ShareDocDialog.setTextColorOf(callback.owner, false, callback.type);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    ShareDocDialog.setTextColorOf(callback.owner, false, callback.type);
                }
            }
        }
    }
}
