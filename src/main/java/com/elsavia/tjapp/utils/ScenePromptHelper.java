package com.elsavia.tjapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.elsavia.tjapp.R;

/**
 * After a scene of the app (such as "RTTEnd", the end of a real-time transcription, or
 * "NRTRResult", a transcription result) asks the user once per scene to rate the app in the app
 * store.
 */
public final class ScenePromptHelper {
    private static final String PREFS = "scene_prompt";

    private ScenePromptHelper() {
    }

    public static void show(Activity activity, String scene) {
        if (activity == null || activity.isFinishing() || scene == null) {
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(scene, false)) {
            return;
        }
        prefs.edit().putBoolean(scene, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.cu_rate_title)
                .setMessage(R.string.cu_rate_message)
                .setPositiveButton(R.string.cu_rate_ok, (dialog, which) -> openStore(activity))
                .setNegativeButton(R.string.cu_rate_later, null)
                .show();
    }

    private static void openStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No app store on this device: nothing to open.
        }
    }
}
