/*
 * Cancels the shared CountDownTimer and clears it, so repeat calls do nothing.
 */
package com.elsavia.tjapp.utils;

import android.os.CountDownTimer;

public class TimerUtil {
    private static CountDownTimer timer;

    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
