/*
 * Handles the hot-word guide's open click. A logged-in user goes straight to recording; otherwise
 * the activity is marked stop-requested and a login check runs, and its callback schedules a
 * DelayedLoginRunnable 200 ms later on the activity's handler.
 */
package com.elsavia.tjapp.bl.record.view;

import android.app.Activity;

import com.elsavia.tjapp.dialog.HotWordGuideDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.UserSessionHelper;

class HotWordGuideCallback implements HotWordGuideDialog.OpenClickListener {
    final RecordTranslateActivity activity;

    HotWordGuideCallback(RecordTranslateActivity activity) {
        this.activity = activity;
    }

    /**
     * The runnable re-checks the activity before proceeding, because the activity can finish while
     * the delay is pending.
     */
    private void postDelayedStart() {
        this.activity.mHandler.postDelayed(new DelayedLoginRunnable(this), 200L);
    }

    @Override // com.elsavia.tjapp.dialog.HotWordGuideDialog.OpenClickListener
    public void onOpenClick() {
        if (AccountManager.getInstance().isLogin()) {
            RecordTranslateActivity.proceedToRecord(this.activity);
        } else {
            // Set before the login check starts, so the flag is already true while the login flow
            // runs.
            RecordTranslateActivity.setStopRequested(this.activity, true);
            new UserSessionHelper().checkLogin((Activity) this.activity.weakReference.get(), () -> postDelayedStart());
        }
    }
}
