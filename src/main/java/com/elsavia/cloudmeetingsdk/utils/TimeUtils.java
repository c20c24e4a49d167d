package com.elsavia.cloudmeetingsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the meeting screens and reports. Times are epoch milliseconds.
 */
public class TimeUtils {

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * A time for the reports: "yyyy-MM-dd HH:mm:ss".
     */
    public static String format(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A duration as a clock "HH:mm:ss": 3,723,000 gives "01:02:03".
     */
    public static String formatTime(long durationMillis) {
        long seconds = durationMillis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * The time put after a meeting's name: "yyyyMMddHHmm".
     */
    public static String formatTimestamp(long time) {
        return format(time, "yyyyMMddHHmm");
    }

    /**
     * Date and time of a meeting's start: "yyyy-MM-dd HH:mm".
     */
    public static String formatFullTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Time of day of a meeting's start: "HH:mm".
     */
    public static String formatShortTime(long time) {
        return format(time, "HH:mm");
    }
}
