/*
 * Runs on the UI thread after a bitmap compression finishes. It removes the save file, asks the
 * media scanner to index the output file, increments the activity's photo count and logs the save
 * with the callback's token. It then updates progress with the two stored values. With network, an
 * empty photo link queue leads to updateRecordUi and a non-empty one to onSessionEnd; without
 * network only progress is updated.
 */
package com.elsavia.tjapp.bl.record.view;

import android.content.Intent;
import android.net.Uri;

import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;

class ProgressUiRunnable implements Runnable {
    final ProgressCallback callback;
    /**
     * current and total receive the width and height passed to ProgressCallback.onCompressed.
     */
    final int current;
    final int total;

    ProgressUiRunnable(ProgressCallback progressCallback, int current, int total) {
        this.callback = progressCallback;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        if (RecordTranslateActivity.getSaveFile(this.callback.activity).exists()) {
            RecordTranslateActivity.getSaveFile(this.callback.activity).delete();
        }
        if (RecordTranslateActivity.getOutputFile(this.callback.activity).exists()) {
            // The scan broadcast is sent only if the output file exists, so a missing output skips
            // indexing but the photo is still counted below.
            this.callback.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(RecordTranslateActivity.getOutputFile(this.callback.activity))));
        }
        RecordTranslateActivity recordTranslateActivity = this.callback.activity;
        // The count rises whether or not the output file existed.
        RecordTranslateActivity.setPhotoCount(recordTranslateActivity, RecordTranslateActivity.getPhotoCount(recordTranslateActivity) + 1);
        RecordTranslateActivity.logPhotoSaved(this.callback.activity, this.callback.token);
        if (NetworkUtils.isNetworkConnected()) {
            if (CollectionUtils.isQueueEmpty(RecordTranslateActivity.getPhotoLinkQueue(this.callback.activity))) {
                RecordTranslateActivity.updateProgress(this.callback.activity, this.current, this.total);
                RecordTranslateActivity.updateRecordUi(this.callback.activity);
                return;
            } else {
                RecordTranslateActivity.updateProgress(this.callback.activity, this.current, this.total);
                RecordTranslateActivity.onSessionEnd(this.callback.activity);
                return;
            }
        }
        // Offline path: progress is updated, but neither the record UI refresh nor the session end
        // runs.
        RecordTranslateActivity.updateProgress(this.callback.activity, this.current, this.total);
    }
}
