package com.elsavia.tjapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date and duration formats of {@link DateTimeUtils} (inherited), with the few the player,
 * card and order screens add.
 */
public class DateFormatUtils extends DateTimeUtils {

    /**
     * A play position in milliseconds as a clock, as {@link DateTimeUtils#formatMsAsClock}.
     */
    public static String formatTime(long msec) {
        return formatMsAsClock((int) msec);
    }

    /**
     * A duration in milliseconds as "HH:mm:ss".
     */
    public static String formatDuration(long msec) {
        return formatMsAsHms((int) msec);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * "MM月dd日" (month and day of an expected completion time).
     */
    public static String formatMonthDayAgo(long time) {
        return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(new Date(time));
    }

    /**
     * The time in the pattern, with English day and month names.
     */
    public static String formatLocaleWithPattern(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(time));
    }
}
