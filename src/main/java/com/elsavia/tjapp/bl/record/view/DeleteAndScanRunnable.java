/*
 * Runs on the activity's UI thread after a successful conversion. It deletes the audio file, asks
 * the media scanner to index the compressed image, advances the image count and shows the page for
 * the source path, then saves an image record with the two values from the conversion.
 */
package com.elsavia.tjapp.bl.record.view;

import android.content.Intent;
import android.net.Uri;

import com.elsavia.tjapp.utils.CollectionUtils;

import zy.LoginState;

class DeleteAndScanRunnable implements Runnable {
    final TranslateResultCallback callback;
    final int first;
    final int second;

    DeleteAndScanRunnable(TranslateResultCallback c, int i, int i1) {
        this.callback = c;
        this.first = i;
        this.second = i1;
    }

    @Override
    public void run() {
        if (callback.activity.audioFile.exists()) {
            callback.activity.audioFile.delete();
        }
        if (callback.activity.compressedImageFile.exists()) {
            callback.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(callback.activity.compressedImageFile)));
        }
        callback.activity.imageCount++;
        callback.activity.showPageDelayed(callback.sourcePath);
        // Every branch saves the record; logged-in users also either fetch upload links first when
        // none are held, or upload straight away.
        if (LoginState.isLoggedIn()) {
            if (CollectionUtils.isEmpty(callback.activity.imageLinks)) {
                callback.activity.saveImageRecord(first, second);
                callback.activity.requestImageUploadLinks();
                return;
            }
            callback.activity.saveImageRecord(first, second);
            callback.activity.uploadIfLoggedIn();
            return;
        }
        callback.activity.saveImageRecord(first, second);
    }
}
