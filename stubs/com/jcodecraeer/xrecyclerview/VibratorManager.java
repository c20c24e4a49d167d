// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview, not served on Maven Central; this is the variant with setScollChangeListener): VibratorManager (a short vibration when the header passes the refresh point).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.os.Vibrator;

public class VibratorManager {
    public static void vibrator(Context context) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(30);
        }
    }
}
