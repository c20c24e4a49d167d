package com.elsavia.cloudmeetingsdk.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts of the meeting screens.
 */
public class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /**
     * Shows the text in the middle of the screen with the icon above it; 0 means no icon.
     */
    public static void showWithIcon(Context context, String text, int iconRes) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (iconRes != 0 && toast.getView() instanceof android.widget.LinearLayout) {
            android.widget.ImageView icon = new android.widget.ImageView(context);
            icon.setImageResource(iconRes);
            ((android.widget.LinearLayout) toast.getView()).addView(icon, 0);
        }
        toast.show();
    }
}
