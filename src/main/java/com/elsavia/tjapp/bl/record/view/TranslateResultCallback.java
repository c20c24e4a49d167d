/*
 * Receives ConvertTask results for one source path and, on success, runs a DeleteAndScanRunnable
 * with the two result values through the activity's runOnUiThread, so that work happens on the UI
 * thread.
 */
package com.elsavia.tjapp.bl.record.view;

import com.elsavia.tjapp.utils.ConvertTask;

class TranslateResultCallback implements ConvertTask.ConvertCallback {
    final RecordTranslateH1Activity activity;
    final String sourcePath;

    TranslateResultCallback(RecordTranslateH1Activity activity, String path) {
        this.activity = activity;
        this.sourcePath = path;
    }

    @Override
    public void onSuccess(int first, int second) {
        activity.runOnUiThread(new DeleteAndScanRunnable(this, first, second));
    }

    @Override
    public void onFailure() {
    }
}
