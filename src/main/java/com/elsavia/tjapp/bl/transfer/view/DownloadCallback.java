/*
 * Handles the Retrofit reply to a file download for TransferResultExActivity. onResponse first
 * picks the share file name: it starts from the activity's audio ID and replaces it with the last
 * path segment of a Content-Disposition filename when one is usable. It then sends a body that is
 * not octet-stream to the activity's result parser, and hands an octet-stream body to
 * DownloadRunnable on the shared thread pool. A failed call, a missing body or an IOException
 * while reading a text body each end in notifyDownloadFailed.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.os.Looper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import log.AppLogger;
import app.parse.ResultParseHelper;
import worker.ThreadPools;

class DownloadCallback
        implements Callback<ResponseBody> {
    /**
     * The activity whose share file name, handler and failure notice all later download steps use;
     * DownloadRunnable and the runnables after it reach the activity through this field.
     */
    final TransferResultExActivity activity;
    /**
     * Selects how the Content-Disposition filename is cut: 1 drops the first and last characters
     * of the value, 2 uses it as is, and any other value keeps the audio ID as the name.
     */
    final int type;

    DownloadCallback(TransferResultExActivity transferresultexactivity, int i)
    {
        activity = transferresultexactivity;
        type = i;
    }

    @Override
    public void onFailure(Call<ResponseBody> call2, Throwable throwable)
    {
        AppLogger.debug("TransferResultExActivity", "\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25");
        TransferResultExActivity.notifyDownloadFailed(activity);
    }

    @Override
    public void onResponse(Call<ResponseBody> call2, Response<ResponseBody> response2)
    {
        Headers headers = response2.raw().headers();
        AppLogger.error("url", "" + call2.request().url().toString());
        // The audio ID is set as the default before the headers are scanned, so it stays the name
        // when no Content-Disposition header yields a usable one.
        TransferResultExActivity.setShareFileName(activity, TransferResultExActivity.audioIdOf(activity));
        for (Iterator<String> iterator = headers.names().iterator(); iterator.hasNext();) {
            String name = iterator.next();
            AppLogger.error("raw--" + name, "---" + headers.get(name));
            if (name.equalsIgnoreCase("Content-Disposition")) {
                AppLogger.error("TransferResultExActivity  qqq", headers.get(name));
                try {
                    // the file name follows the '=' of the header value
                    String[] parts = URLDecoder.decode(headers.get(name), "utf-8").split("=");
                    // Only the text between the first and second '=' is used; for "attachment;
                    // filename=a.docx" parts[1] is "a.docx".
                    if (parts.length > 1) {
                        String fileName = null;
                        // Type 1 values carry the name in quotes, so "\"a.docx\"" becomes "a.docx"
                        // by dropping the first and last characters.
                        if (type == 1)
                            fileName = baseName(parts[1].substring(1, parts[1].length() - 1));
                        if (type == 2)
                            fileName = baseName(parts[1]);
                        // A null from baseName (empty, "." or "..") leaves the earlier name in
                        // place; with several matching headers the last usable one wins.
                        if (fileName != null)
                            TransferResultExActivity.setShareFileName(activity, fileName);
                    }
                    AppLogger.error("TransferResultExActivity  www", TransferResultExActivity.shareFileNameOf(activity));
                } catch (UnsupportedEncodingException unsupportedencodingexception) {
                    unsupportedencodingexception.printStackTrace();
                }
            }
        }

        boolean flag = Thread.currentThread() == Looper.getMainLooper().getThread();
        AppLogger.debug("TransferResultExActivity", (new StringBuilder()).append("下载文件-->onResponse---线程").append(flag).toString());
        AppLogger.error("下载文件" + response2.code(), "" + response2.message());
        // With no body there is nothing to save or parse, so the activity is told the download
        // failed.
        if (response2.body() == null) {
            TransferResultExActivity.notifyDownloadFailed(activity);
            return;
        }
        // A missing content type, or one other than application/octet-stream, is read as a server
        // reply rather than a file: its text is parsed with code -1 and passed to onResultAction
        // instead of being written to disk.
        if (response2.body().contentType() == null || !response2.body().contentType().toString().contains("application/octet-stream")) {
            try {
                AppLogger.error("onResponse", "--");
                activity.onResultAction(0, ResultParseHelper.parseByCode(-1, response2.body().string()), -1);
            } catch (IOException e) {
                e.printStackTrace();
                TransferResultExActivity.notifyDownloadFailed(activity);
            }
            return;
        }

        // The binary body is copied on the pool, away from this callback's thread, and the whole
        // response is passed so DownloadRunnable can stream it.
        ThreadPools.executor.execute(new DownloadRunnable(this, response2));
    }

    /**
     * Keeps the part after the last '/' or '\', so "x/y\a.docx" gives "a.docx", and returns null
     * for an empty, "." or ".." result so the caller keeps its earlier name.
     */
    private static String baseName(String name)
    {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.isEmpty() || base.equals(".") || base.equals(".."))
            return null;
        return base;
    }
}
