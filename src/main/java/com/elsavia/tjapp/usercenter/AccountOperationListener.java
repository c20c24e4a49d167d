/*
 * Reset listener for the account cancel flow. On success it waits 500 ms, then runs
 * DelayedUiRunnable on the UI thread to log out the cancelled account. Errors are ignored.
 */
package com.elsavia.tjapp.usercenter;

import android.os.Handler;

import app.login.LoginNavigator;

class AccountOperationListener implements LoginNavigator.ResetPasswordListener {
    final AccountManagerActivity activity;

    AccountOperationListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    private void dismissLoading() {
        activity.runOnUiThread(new DelayedUiRunnable(this));
    }

    @Override
    public void onSuccess() {
        new Handler().postDelayed(AccountOperationListener.this::dismissLoading, 500L);
    }

    @Override
    public void onError(String errorMsg) {

    }
}
