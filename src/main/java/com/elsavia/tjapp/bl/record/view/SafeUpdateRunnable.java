/*
 * Runs resumeRecording and catches any Exception, printing its stack trace, so a failure does not
 * propagate out of run().
 */
package com.elsavia.tjapp.bl.record.view;

class SafeUpdateRunnable implements Runnable {
    final RecordTranslateActivity activity;

    SafeUpdateRunnable(RecordTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            RecordTranslateActivity.resumeRecording(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
