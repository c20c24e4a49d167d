/*
 * Receives BitmapCompressor completion: the compressing flag is cleared on the calling thread,
 * then the width, height and this callback's token reach ProgressUiRunnable on the UI thread.
 */
package com.elsavia.tjapp.bl.record.view;

import com.elsavia.tjapp.utils.BitmapCompressor;

class ProgressCallback implements BitmapCompressor.CompressCallback {
    final RecordTranslateActivity activity;
    final String token;

    ProgressCallback(RecordTranslateActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override // com.elsavia.tjapp.utils.BitmapCompressor.CompressCallback
    public void onCompressed(int width, int height) {
        // Cleared before the UI work is queued, so the flag is already false when
        // ProgressUiRunnable runs.
        RecordTranslateActivity.setCompressing(this.activity, false);
        this.activity.runOnUiThread(new ProgressUiRunnable(this, width, height));
    }

    @Override // com.elsavia.tjapp.utils.BitmapCompressor.CompressCallback
    public void onFailure() {
    }
}
