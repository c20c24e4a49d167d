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
}
