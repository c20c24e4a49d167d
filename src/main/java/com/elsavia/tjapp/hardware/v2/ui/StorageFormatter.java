package com.elsavia.tjapp.hardware.v2.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts of the ring's stored audio: its start time and its length.
 */
public final class StorageFormatter {

    private StorageFormatter() {
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm:ss"; null gives "".
     */
    public static String formatDate(Long timeMs) {
        if (timeMs == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMs));
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on; null or negative gives "00:00".
     */
    public static String formatDuration(Long durationMs) {
        long seconds = Math.max(0, durationMs == null ? 0L : durationMs / 1000);
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return hour > 0
                ? String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
                : String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }
}
