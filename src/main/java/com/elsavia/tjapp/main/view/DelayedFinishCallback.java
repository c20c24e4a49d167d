/*
 * When ready, it clears the login-dialog flag on the activity, then uses the activity's handler to
 * navigate to the stored route 200 ms later.
 */
package com.elsavia.tjapp.main.view;

import com.elsavia.tjapp.ReadyCallback;

class DelayedFinishCallback implements ReadyCallback {
    final String route;
    final NewMainActivity activity;

    DelayedFinishCallback(NewMainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.route = str;
    }

    @Override
    public void onReady() {
        NewMainActivity.setLoginDialogShowing(this.activity, false);
        this.activity.mHandler.postDelayed(new DelayedRunnable(this), 200);
    }
}
