package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The one subtitle manager of the meeting; it follows the meeting screen last handed to it.
 */
public class SubtitleManager {

    private static SubtitleManager sInstance;

    private WeakReference<Activity> activityRef;

    private SubtitleManager() {
    }

    public static synchronized SubtitleManager getInstance(WeakReference<Activity> activityRef) {
        if (sInstance == null) {
            sInstance = new SubtitleManager();
        }
        sInstance.activityRef = activityRef;
        return sInstance;
    }
}
