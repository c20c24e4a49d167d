/*
 * Handles the Retrofit result of a file download for the result activity. A failed call or
 * non-success status reports a download failure. A successful reply first picks a share name from
 * the Content-Disposition header, falling back to the audio id. Then it either parses a non-binary
 * body as a result message or hands a binary body to FileSaveTask on a thread pool, which chains
 * on to sharing the saved file.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.os.Looper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import log.AppLogger;
import app.parse.ResultParseHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import worker.ThreadPools;

class DownloadResponseCallback implements Callback<ResponseBody> {
    final RttransferResultActivity activity;

    DownloadResponseCallback(RttransferResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        AppLogger.debug("RttransferResultActivity", "文件下载失败");
        RttransferResultActivity.onDownloadFailedOf(activity);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Headers headers = response.raw().headers();
        AppLogger.error("url", call.request().url().toString() + "");
        // The audio id is the default name and stays unless a header yields a usable file name.
        RttransferResultActivity.setShareName(activity, RttransferResultActivity.getAudioId(activity));
        for (String name : headers.names()) {
            AppLogger.error("raw--" + name, "---" + headers.get(name));
            if (name.equalsIgnoreCase("Content-Disposition")) {
                AppLogger.error("RttransferResultActivity  qqq", headers.get(name));
                try {
                    String value = URLDecoder.decode(headers.get(name), "utf-8");
                    // Only the text between the first and second '=' is used, e.g. attachment;
                    // filename="a.doc" gives "a.doc" with its quotes.
                    String[] split = value.split("=");
                    if (split.length > 1) {
                        String fileName;
                        // Quotes are removed only for names ending in .doc plus a closing quote;
                        // other values keep any quotes they carry.
                        if (split[1].endsWith(".doc\"")) {
                            // strip the surrounding quotes from the file name
                            fileName = split[1].substring(1, split[1].length() - 1);
                        } else {
                            fileName = split[1];
                        }
                        // A null base name leaves the earlier share name in place.
                        fileName = baseNameOf(fileName);
                        if (fileName != null) {
                            RttransferResultActivity.setShareName(activity, fileName);
                        }
                    }
                    AppLogger.error("RttransferResultActivity  www", RttransferResultActivity.getShareName(activity));

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        AppLogger.debug("RttransferResultActivity", "下载文件-->onResponse---线程" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        AppLogger.error("下载文件" + response.code(), response.isSuccessful() + "");
        if (!response.isSuccessful()) {
            RttransferResultActivity.onDownloadFailedOf(activity);
            return;
        }
        MediaType mediaType = response.body().contentType();
        // A missing or non-octet-stream type is treated as a message rather than file data, so its
        // text is parsed with code -1 and passed on instead of saved.
        if (mediaType == null || !mediaType.toString().contains("application/octet-stream")) {
            try {
                AppLogger.error("onResponse", "--");
                activity.onResultAction(0, ResultParseHelper.parseByCode(-1, response.body().string()), -1);
            } catch (IOException e) {
                e.printStackTrace();
                RttransferResultActivity.onDownloadFailedOf(activity);
            }
            return;
        }
        ThreadPools.executor.execute(new FileSaveTask(this, response));
    }

    /**
     * Drops everything up to the last '/' or '\', so a/b\c.doc gives c.doc; an empty result, '.'
     * or '..' gives null.
     */
    private static String baseNameOf(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return null;
        }
        return base;
    }
}
