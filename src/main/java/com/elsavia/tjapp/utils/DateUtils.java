package com.elsavia.tjapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time spans shown as a clock: "mm:ss", or "h:mm:ss" from one hour on; server times
 * ("yyyy-MM-dd HH:mm:ss") read and written.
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

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatTime(long millis) {
        return formatTime(millis, SERVER_PATTERN);
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(millis);
    }

    /**
     * @param time a server time, e.g. "2024-03-05 14:30:00"; 0 when it cannot be read
     */
    public static long parseTime(String time) {
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Hour of the day (0-23) of a server time. */
    public static int getHour(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parseTime(time));
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * A time in milliseconds in the given date pattern, e.g. "yyyyMMddHHmm".
     */
    public static String format(Long time, String pattern) {
        return formatTime(time, pattern);
    }
}
