package com.elsavia.tjapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times and durations as the screens show them. Times are epoch milliseconds; meeting times are
 * "yyyy-MM-dd HH:mm" strings.
 */
public class TimeUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";
    private static final String MEETING_TIME = "yyyy-MM-dd HH:mm";

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static long parse(String text, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            return date == null ? 0L : date.getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(long time) {
        return format(time, DATE_TIME);
    }

    /**
     * A position in milliseconds as a clock: 65,000 gives "01:05", 3,723,000 gives "01:02:03".
     */
    public static String formatTime(int msec) {
        int totalSeconds = msec / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * A meeting time "yyyy-MM-dd HH:mm" (or with seconds) as "yyyy-MM-dd HH:mm", the form the
     * booking screen keeps; text that does not parse comes back unchanged.
     */
    public static String formatTime(String meetingTime) {
        long time = parse(meetingTime, MEETING_TIME);
        return time == 0L ? meetingTime : format(time, MEETING_TIME);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"; the first 10 characters are the date.
     */
    public static String formatDate(long time) {
        return format(time, DATE_TIME);
    }

    public static String formatDateTime(long time) {
        return format(time, DATE_TIME);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"; the first 10 characters are the date.
     */
    public static String formatTimestamp(Long time) {
        return format(time == null ? 0L : time, DATE_TIME);
    }

    /**
     * A duration in milliseconds as "HH:mm:ss": 3,723,000 gives "01:02:03".
     */
    public static String formatDuration(long msec) {
        long totalSeconds = msec / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60);
    }

    /**
     * An audio's length (audioTime, in milliseconds) as "mm:ss", hours added in front when there
     * are any: 65,000 gives "01:05".
     */
    public static String formatSeconds(int msec) {
        return formatTime(msec);
    }

    /**
     * "HH:mm" from the two picker columns.
     */
    public static String joinHourMinute(String hour, String minute) {
        return hour + ":" + minute;
    }

    /**
     * A meeting time "yyyy-MM-dd HH:mm" as "yyyy-MM-dd HH:mm:ss" for the server.
     */
    public static String toFullTime(String meetingTime) {
        long time = parse(meetingTime, MEETING_TIME);
        return time == 0L ? meetingTime : format(time, DATE_TIME);
    }

    /**
     * A meeting time as date and hour on two lines: "yyyy-MM-dd\nHH:mm".
     */
    public static String formatDateAndHour(String meetingTime) {
        long time = parse(meetingTime, MEETING_TIME);
        return format(time, DATE) + "\n" + format(time, "HH:mm");
    }

    /**
     * The meeting time "yyyy-MM-dd HH:mm" is later than now.
     */
    public static boolean isAfterNow(String meetingTime) {
        return parse(meetingTime, MEETING_TIME) > System.currentTimeMillis();
    }

    /**
     * The end "yyyy-MM-dd HH:mm" is later than the start.
     */
    public static boolean isValidEndTime(String start, String end) {
        return parse(end, MEETING_TIME) > parse(start, MEETING_TIME);
    }

    /**
     * Length of a meeting from start to end ("yyyy-MM-dd HH:mm"), as "1小时30分钟", "45分钟" or "2小时".
     */
    public static String getDuration(String start, String end) {
        long minutes = Math.max(0L, parse(end, MEETING_TIME) - parse(start, MEETING_TIME)) / 60000L;
        long hours = minutes / 60;
        long rest = minutes % 60;
        if (hours == 0) {
            return rest + "分钟";
        }
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
    }
}
