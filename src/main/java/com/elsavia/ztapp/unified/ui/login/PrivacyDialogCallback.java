/*
 * Bridges the privacy dialog's agree action back to the activity: onQuickLogin posts an
 * AutoAgreeRunnable carrying this mode to the UI thread, which ticks the box and resumes the
 * blocked action.
 */
package com.elsavia.ztapp.unified.ui.login;

import com.elsavia.ztapp.unified.common.utils.ui.PrivacyDialog.PrivacyDialogListener;

class PrivacyDialogCallback implements PrivacyDialogListener {
    final OneKeyLoginActivity activity;
    final int mode;

    PrivacyDialogCallback(OneKeyLoginActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onQuickLogin() {
        activity.runOnUiThread(new AutoAgreeRunnable(this));
    }
}
