/*
 * Runnable that, when run, asks the AccountLogoutHelper singleton to log out the destroyed
 * account; AccountOperationListener posts it to the UI thread.
 */
package com.elsavia.tjapp.usercenter;

import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;

class DelayedUiRunnable implements Runnable {
    final AccountOperationListener listener;

    DelayedUiRunnable(AccountOperationListener listener) {
        this.listener = listener; }

    @Override
    public void run() {
        AccountLogoutHelper.getInstance().logoutDestroyedAccount();
    }
}
