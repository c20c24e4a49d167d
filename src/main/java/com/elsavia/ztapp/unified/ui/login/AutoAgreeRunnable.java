/*
 * Ticks the one-key login privacy checkbox, then resumes the action the user was blocked on: mode
 * 1 replays the login button click, mode 0 re-runs confirmPrivacy for WeChat login, and any other
 * mode only ticks the box.
 */
package com.elsavia.ztapp.unified.ui.login;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

class AutoAgreeRunnable implements Runnable {
    final PrivacyDialogCallback callback;

    AutoAgreeRunnable(PrivacyDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        OneKeyLoginManager.getInstance().setCheckBoxValue(true);
        if (callback.mode == 1) {
            OneKeyLoginManager.getInstance().performLoginClick();
        } else if (callback.mode == 0) {
            callback.activity.confirmPrivacy();
        }
    }
}
