/*
 * Debounces taps with one static timestamp shared by both overloads, so an accepted call to either
 * one starts the window for the other.
 */
package com.elsavia.tjapp.utils;

/**
 * 判断两次操作间隔是否过短
 */

public class ClickThrottle {

    private static long lastClickTime;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long ts = currentTime - lastClickTime;

        if (ts < 1000) {    //1S钟产生一次响应
            return true;
        }
        // The time is stored only when a tap is accepted, so rejected taps do not extend the
        // window: accepted at 0, rejected at 500, accepted at 1000.
        lastClickTime = currentTime;
        return false;
    }

    /** Same as isFastClick() with the window given in milliseconds. */
    public static boolean isFastClick(long interval) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < interval) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
