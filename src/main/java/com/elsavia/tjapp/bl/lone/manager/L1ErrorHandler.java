package com.elsavia.tjapp.bl.lone.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Tells the user why a meeting could not be joined or started: the server's or engine's message
 * when there is one, else a general "could not join" message. Nothing is shown once the screen
 * is gone.
 */
public class L1ErrorHandler {

    private static L1ErrorHandler instance;

    public static synchronized L1ErrorHandler getInstance() {
        if (instance == null) {
            instance = new L1ErrorHandler();
        }
        return instance;
    }

    public void handleError(WeakReference<Activity> activityRef, String errorCode, String message) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = ResourceUtils.getString(R.string.l1_join_meeting_failed);
        }
        ToastUtils.makeText(message, Toast.LENGTH_SHORT).show();
    }
}
