/*
 * Receives the result of the request that ShareDocDialog.downloadDocument starts for one row (type
 * 1 or 2) and one request path. Every failure clears the dialog's downloading flag. A failure that
 * was not a cancel also deletes the cache file, resets the row's text color, shows a toast and
 * hides the row's spinner. An octet-stream response is handed to a ResponseWriter on a new thread,
 * and any other response is turned into a failure through onFailure.
 */
package com.elsavia.tjapp.utils.ui;

import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import log.AppLogger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadCallback implements Callback<ResponseBody> {
    final ShareDocDialog owner;
    final String path;
    final int type;

    DownloadCallback(ShareDocDialog owner, String documentPath, int type) {
        this.owner = owner;
        this.path = documentPath;
        this.type = type;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        AppLogger.debug(ShareDocDialog.getLogTag(owner), "文件下载失败");
        ShareDocDialog.setDownloading(owner, false);
        // A canceled call returns here after clearing the flag, skipping the delete, toast and row
        // reset below.
        if (call.isCanceled()) {
            return;
        }
        // A partly written file is removed because downloadDocument would otherwise open any
        // non-empty cache file as a finished copy.
        File cacheFile = ShareDocDialog.getCacheFileOf(owner, path);
        if (cacheFile.exists()) {
            AppLogger.debug(ShareDocDialog.getLogTag(owner), "删除下载失败文件");
            cacheFile.delete();
        }
        ShareDocDialog.setTextColorOf(owner, false, type);
        ToastUtils.makeCustomToast("文件下载失败", Toast.LENGTH_SHORT).show();
        if (type == 1) {
            owner.progress1.setVisibility(View.GONE);
        } else if (type == 2) {
            owner.progress2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Headers headers = response.raw().headers();
        for (String headName : headers.names()) {
            AppLogger.error("raw--" + headName, "---" + headers.get(headName));
        }
        AppLogger.debug(ShareDocDialog.getLogTag(owner), "下载文件-->onResponse---线程" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        ResponseBody body = response.body();
        // A missing body or content type becomes a failure whose message is the status, e.g. "HTTP
        // 404".
        if (body == null || body.contentType() == null) {
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        String contentType = body.contentType().toString();
        // Only octet-stream bodies are saved; any other body is read fully by string() for the log
        // and then treated as a failure.
        if (!contentType.contains("application/octet-stream")) {
            try {
                AppLogger.error("onResponse", "" + body.string());
            } catch (IOException e) {
                e.printStackTrace();
            }
            onFailure(call, new IOException(contentType));
            return;
        }
        // File writing runs off this thread, and ResponseWriter reports back through the dialog's
        // handler.
        new Thread(new ResponseWriter(this, response)).start();
    }
}
