/*
 * Runs after the post-login delay and continues to recording only while the weakly held activity
 * still exists and is neither finishing nor destroyed.
 */
package com.elsavia.tjapp.bl.record.view;

import android.app.Activity;

class DelayedLoginRunnable implements Runnable {
    final HotWordGuideCallback callback;

    DelayedLoginRunnable(HotWordGuideCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.activity.weakReference.get() != null && !((Activity) this.callback.activity.weakReference.get()).isFinishing() && !((Activity) this.callback.activity.weakReference.get()).isDestroyed()) {
            RecordTranslateActivity.proceedToRecord(this.callback.activity);
        }
    }
}
