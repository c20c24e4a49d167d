package com.elsavia.tjapp.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Starts a screen for a result from an activity or a fragment. The callers name the same call
 * in several ways (launch, launchForResult, startForResult, startActivityForResult); all of them
 * hand the intent and request code to the host's own startActivityForResult, so the result
 * comes back to that host's onActivityResult. A missing host does nothing.
 */
public class ActivityLauncher {

    public void launch(Activity activity, Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void launch(Fragment fragment, Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public void launchForResult(Activity activity, Intent intent, int requestCode) {
        launch(activity, intent, requestCode);
    }

    public void startForResult(Activity activity, Intent intent, int requestCode) {
        launch(activity, intent, requestCode);
    }

    public void startForResult(Fragment fragment, Intent intent, int requestCode) {
        launch(fragment, intent, requestCode);
    }

    public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        launch(activity, intent, requestCode);
    }

    public void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        launch(fragment, intent, requestCode);
    }

    /** Opens the one-key login screen in place of a chooser screen; see openLogin. */
    public void openOneKeyLogin(Activity activity, Intent source, int requestCode) {
        openLogin(activity, new Intent(activity, com.elsavia.ztapp.unified.ui.login.OneKeyLoginActivity.class), source, requestCode);
    }

    /** Opens the account (phone and password or code) login screen in place of a chooser screen. */
    public void openAccountLogin(Activity activity, Intent source, int requestCode) {
        openLogin(activity, new Intent(activity, com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity.class), source, requestCode);
    }

    /**
     * The login screen gets the extras the chooser was started with. The chooser closes right after,
     * so when its caller waits for a result (requestCode other than -1) the login screen's result is
     * forwarded to that caller.
     */
    private void openLogin(Activity activity, Intent intent, Intent source, int requestCode) {
        if (source != null && source.getExtras() != null) {
            intent.putExtras(source.getExtras());
        }
        if (requestCode != -1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        activity.startActivity(intent);
    }
}
