/*
 * Handles two account failures, a destroyed account and an account error, from one process-wide
 * instance. Each path clears the AccountManager login and the LoginSession and posts a
 * LoginOutEvent. It also shows one BaseDialog over the top activity, first closing any dialog it
 * already has open. No dialog is shown when that activity is gone or is a RecordTranslateActivity
 * or RecordWebActivity. The loggedOut flag ties the paths together: once the destroyed-account
 * dialog has been shown, onAccountError does nothing until that dialog is confirmed.
 */
package com.elsavia.tjapp.utils.ui;

import log.AppLogger;
import android.app.Activity;
import android.content.Intent;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.LoginOutEvent;
import com.elsavia.tjapp.bl.lone.entity.LogoutCloseEvent;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.bl.record.view.RecordWebActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.greenrobot.eventbus.EventBus;

import app.login.LoginSession;
import event.EventPoster;
import app.crypto.Md5Utils;

/**
 * Shows the account invalid / account destroyed dialogs and logs the user out.
 */
public class AccountLogoutHelper {

    /**
     * The only dialog this helper tracks; each new show replaces it, so dismiss calls reach just
     * the latest one.
     */
    private BaseDialog dialog;
    /**
     * Set once the destroyed-account dialog is on screen and cleared only by its confirm button.
     * While it is true, onAccountError returns before doing anything.
     */
    private boolean loggedOut = false;
    private static AccountLogoutHelper instance;

    /**
     * Confirm handler for the account-error dialog: it posts LogoutCloseEvent, removes the push
     * alias, closes the dialog and opens the main activity. Cancel only closes the dialog.
     */
    private BaseDialog.DialogListener logoutListener = new BaseDialog.DialogListener() {
        @Override
        public void onConfirm() {
            EventBus.getDefault().post(new LogoutCloseEvent());
            // The alias removed is the MD5 of the user id as read when confirm is pressed. The
            // callback only logs its outcome, so navigation does not wait for it.
            final String md5AccountId = Md5Utils.md5(AccountManager.getInstance().getmUserid());
            PushAgent.getInstance(ElsaviaTjApplication.getAppContext()).deleteAlias(
                    md5AccountId, "xftjapp", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            AppLogger.debug("AccountErrorDialogHelper", "deleteAlias:" + isSuccess + "  message:" + message);
                        }
                    });
            dialog.dismiss();
            navigateToLogin();
        }

        @Override
        public void onCancel() {
            dialog.dismiss();
        }
    };

    private AccountLogoutHelper() {
    }

    /**
     * The null check and the creation both run under the class lock, so concurrent first calls
     * still build a single instance.
     */
    public static AccountLogoutHelper getInstance() {
        synchronized (AccountLogoutHelper.class) {
            if (instance == null) {
                instance = new AccountLogoutHelper();
            }
        }
        return instance;
    }

    /**
     * Login state is cleared before any UI work, so the logout happens even when no dialog can be
     * shown.
     */
    public void logoutDestroyedAccount() {
        AccountManager.getInstance().logout();
        LoginSession.getInstance().clearSession();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The weak reference can yield null once the top activity is collected, and the two record
        // screens are never interrupted by this dialog.
        Activity activity = ActivityStack.getTopActivityRef().get();
        if (!(activity instanceof RecordTranslateActivity) && !(activity instanceof RecordWebActivity)
                && null != activity) {
            AppLogger.error("context", "" + ActivityStack.getTopActivityRef().get());
            dialog = new BaseDialog(ActivityStack.getTopActivityRef(),
                    new BaseDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            // Only confirm clears loggedOut; cancel leaves it set, so later
                            // account errors stay silent.
                            loggedOut = false;
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            dialog.showWithButtons(ResourceUtils.getString(R.string.account_destroy_tips)
                    , ResourceUtils.getString(R.string.know_it));
            dialog.setTitle(ResourceUtils.getString(R.string.account_destroy));
            loggedOut = true;
        }

        // Posted on every call, whether or not a dialog appeared.
        EventPoster.post(new LoginOutEvent());
    }

    /**
     * When the user is not logged in, no dialog is shown, but the event is still posted and the
     * session cleared. When loggedOut is set, the early return skips all three.
     */
    public void onAccountError(String error) {
        if (AccountManager.getInstance().isLogin()) {
            if (loggedOut) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Activity activity = ActivityStack.getTopActivityRef().get();
            if (!(activity instanceof RecordTranslateActivity) && !(activity instanceof RecordWebActivity)
                    && null != activity) {
                AppLogger.error("context", "" + ActivityStack.getTopActivityRef().get());
                dialog = new BaseDialog(ActivityStack.getTopActivityRef(), logoutListener);
                dialog.showWithButtons(ResourceUtils.getString(R.string.account_error_new), ResourceUtils.getString(R.string.know_it));
                dialog.setTitle(ResourceUtils.getString(R.string.account_error));
            }
        }
        // The event goes out before AccountManager and LoginSession are cleared.
        EventPoster.post(new LoginOutEvent());
        AccountManager.getInstance().logout();
        LoginSession.getInstance().clearSession();
    }

    /**
     * Builds a new dialog on each call and does not store it in the dialog field, so the logout
     * paths never dismiss it.
     */
    public void showMessage(int messageId, BaseDialog.DialogListener dialogListener) {
        new BaseDialog(ActivityStack.getTopActivityRef(), dialogListener).showWithButtons(ResourceUtils.getString(messageId),
                ResourceUtils.getString(R.string.ok));
    }

    public void showMessageWithButton(String st, String confirmText, BaseDialog.DialogListener paramDialoglistener) {
        // A blank confirmText falls back to the standard OK string.
        new BaseDialog(ActivityStack.getTopActivityRef(), paramDialoglistener).showWithButtons(st, StringUtils2.isBlank(confirmText) ? ResourceUtils.getString(R.string.ok) : confirmText);
    }

    private void navigateToLogin() {
        Intent defaultIntent = new Intent();
        // Marker extra telling the main activity why it was opened.
        defaultIntent.putExtra("my_transfer", "ccount_invalid_delete");
        UserSessionHelper.startMainActivity(ActivityStack.getTopActivityRef().get(), defaultIntent);
    }
}
