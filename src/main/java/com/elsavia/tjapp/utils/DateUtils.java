package com.elsavia.tjapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time spans shown as a clock: "mm:ss", or "h:mm:ss" from one hour on.
 */
public class DateUtils {

    /**
     * @param seconds length in seconds, e.g. 75 gives "01:15" and 3725 gives "1:02:05"
     */
    public static String formatDuration(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * @param seconds length in seconds as the server sends it in text, e.g. "75" gives "01:15"
     */
    public static String formatDuration(String seconds) {
        return formatDuration(Integer.parseInt(seconds.trim()));
    }

    /**
     * A time in milliseconds in the given date pattern, e.g. "yyyyMMddHHmm".
     */
    public static String format(Long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
