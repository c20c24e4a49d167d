/*
 * Runs proceedToRecord and catches any Exception, printing its stack trace, so a failure does not
 * propagate out of run().
 */
package com.elsavia.tjapp.bl.record.view;

class SafeStartRunnable implements Runnable {
    final RecordTranslateActivity activity;

    SafeStartRunnable(RecordTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            RecordTranslateActivity.proceedToRecord(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
