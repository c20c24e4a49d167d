package com.elsavia.cloudmeetingsdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The meeting screen now open, held weakly so that it is not kept after it closes.
 */
public class MeetingContext {

    private static WeakReference<Activity> sActivityRef;

    public static synchronized void setActivityRef(WeakReference<Activity> activityRef) {
        sActivityRef = activityRef;
    }

    /** Forgets the screen, unless another one was set since. */
    public static synchronized void removeActivity(WeakReference<Activity> activityRef) {
        if (sActivityRef == activityRef) {
            sActivityRef = null;
        }
    }
}
