/*
 * Shows one shared account-error dialog whose confirmation logs the user out and clears the login
 * session. Any dialog this class showed earlier is dismissed before the new one is built.
 */
package com.elsavia.tjapp.entity.response;

import android.app.Activity;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;

import java.lang.ref.WeakReference;

import app.login.LoginSession;

public class NeedLoginUtils {
    private static NeedLoginUtils instance = new NeedLoginUtils();

    public static NeedLoginUtils getInstance() {
        return instance;
    }

    private ConfirmDialog needLoginDialog;

    public void needLogin(WeakReference<Activity> activity) {
        // Runs before the activity check, so an old dialog is closed even when no new one can be
        // shown.
        if (needLoginDialog != null && needLoginDialog.isShowing()) {
            needLoginDialog.dismiss();
        }

        final Activity context = activity.get();
        // If the activity has been collected, no dialog is shown.
        if (context == null) {
            return;
        }

        needLoginDialog = new ConfirmDialog(activity, new ConfirmDialog.CommonDialogListener() {
            @Override
            public void onDialogConfirm() {
                AccountManager.getInstance().logout();
                LoginSession.getInstance().clearSession();
            }

            @Override
            public void onDialogCancel() {

            }
        });
        needLoginDialog.show(context.getString(R.string.account_error), context.getString(R.string.ok));
    }

}
