/*
 * Static helpers that turn millisecond timestamps and durations into text in many fixed patterns,
 * and parse "yyyy-MM-dd HH:mm:ss" strings back into epoch milliseconds. Most formatters build a
 * new SimpleDateFormat or Formatter on each call and use the device's default time zone, so no
 * state is shared between calls. Failures are mostly turned into a fixed value: -1 for parsing, an
 * empty string for formatting, or a zero clock string for durations. Duration helpers differ
 * mainly in whether they keep the sign, pad the hour, or drop zero parts.
 */
package com.elsavia.tjapp.utils;

import com.elsavia.tjapp.utils.system.StringUtils2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Returns the hour of day, 0 to 23, in the default time zone via Date.getHours; -1 is returned
     * only if an exception is raised.
     */
    public static int hourOf(long time) {
        int hour = -1;

        try {
            Date date = new Date(time);

            hour = date.getHours();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return hour;
    }

    /**
     * Returns epoch milliseconds parsed by the given formatter, whose own time zone and leniency
     * decide the result; a null or blank expression, a null formatter or a ParseException all give
     * -1.
     */
    public static long parseDateTimeWith(String timeExpression, SimpleDateFormat f) {

        long time = -1;

        if (timeExpression == null || StringUtils2.isBlank(timeExpression) || f == null) {
            return time;
        }

        Date date = null;

        try {
            date = f.parse(timeExpression);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            time  = date.getTime();
        }

        return time;
    }

    /**
     * A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
     */
    public static long parseDateTime(String timeExpression) {
        return parseDateTimeWith(timeExpression, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Uses the same pattern as parseDateTime and returns the parsed hour of day, or -1 when the
     * text does not parse.
     */
    public static int parseHours(String timeExpression) {

        int hour = -1;

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date = f.parse(timeExpression);
            hour = date.getHours();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return hour;
    }

    /**
     * This and the MM and yyyy helpers below return zero-padded fields in the default time zone,
     * or an empty string if formatting throws.
     */
    public static String formatDayOfMonth(long time) {

        try {
            return new SimpleDateFormat("dd").format(new Date(time));
        } catch(Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatMonth(long time) {
        try {
            return new SimpleDateFormat("MM").format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatYear(long time) {
        try {
            return new SimpleDateFormat("yyyy").format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A null time fails when it is unboxed, and an invalid pattern throws
     * IllegalArgumentException. Both happen inside the try, so the caller gets an empty string
     * instead of an exception.
     */
    public static String formatWithPattern(Long time, String pattern) {

        try {
            SimpleDateFormat f;
            f = new SimpleDateFormat(pattern);
            return f.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String formatChineseFullDateTime(long time) {
        Date date = new Date(time);
        // The pattern starts with a space, so the result does too; formatChineseDate and
        // formatCompactDateTime also have that leading space.
        return new SimpleDateFormat(" yyyy年MM月dd日 HH:mm:ss", Locale.getDefault()).format(date);
    }

    public static String formatChineseDate(long time) {
        Date date = new Date(time);
        return new SimpleDateFormat(" yyyy年MM月dd日", Locale.getDefault()).format(date);
    }

    public static String formatChineseMonthDayTime(long time) {
        Date date = new Date(time);
        return new SimpleDateFormat("M月d日  HH:mm", Locale.getDefault()).format(date);
    }


    /**
     * 时间戳格式化：同一年为MM-dd  HH:mm，不同年为yyyy-MM-dd  HH:mm
     * @param milliseconds 毫秒数 long类型
     * @return
     */
    public static String formatSmartDateTime(long milliseconds) {
        // Only the calendar year is compared with now, in the default time zone: any time outside
        // the current year gets the year prefix, and any time within it does not.
        long currentTime = System.currentTimeMillis();
        Date currentDate = new Date(currentTime);
        Date date = new Date(milliseconds);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar now = Calendar.getInstance();
        now.setTime(currentDate);
        SimpleDateFormat formatter;
        if (calendar.get(Calendar.YEAR) != now.get(Calendar.YEAR)) { // 不同一年
            formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
        } else {
            formatter = new SimpleDateFormat("MM-dd  HH:mm", Locale.getDefault());
        }
        return formatter.format(date);
    }

    public static String formatDateTimeUnderscore(Long time) {
        return formatWithPattern(time, "yyyy_MM_dd_HH_mm_ss");
    }

    public static String formatDateTime(Long time) {
        return formatWithPattern(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDateTimeMillis(Long time) {
        return formatWithPattern(time, "yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * The result ends with an underscore, because the pattern ends with one.
     */
    public static String formatFileTimestamp(long time) {

        return new SimpleDateFormat("yyyyMMdd_HHmmss_", Locale.getDefault()).format(new Date(time));
    }

    public static String formatDotDateTime(long time) {

        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static String formatDateTimeMinutes(long time) {
        return formatWithPattern(time, "yyyy.MM.dd HH:mm");
    }

    public static String formatColonDateTime(long time) {

        return formatWithPattern(time, "yyyy:MM:dd:HH:mm:ss");
    }

    public static String formatDotDateTimeDot(long time) {

        return new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static String formatDotDateTimeSeconds(Long time) {
        return formatWithPattern(time, "yyyy.MM.dd HH:mm:ss");
    }

    /**
     * Same pattern as formatDotDateTimeSeconds, so the output is identical.
     */
    public static String formatDotDateTimeStamp(Long time) {
        return formatWithPattern(time, "yyyy.MM.dd HH:mm:ss");
    }

    public static String formatDotDate(long time) {
        return formatWithPattern(time, "yyyy.MM.dd");
    }

    public static String formatMonthSlashDay(long time) {
        return formatWithPattern(time, "MM/dd");
    }

    public static String formatChineseMonthDay(long time) {
        Date date = new Date(time);
        return new SimpleDateFormat("M月d日", Locale.getDefault()).format(date);
    }

    public static String formatSlashDateTime(long time) {

        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static String formatChineseDateTime(long time) {

        return new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.getDefault()).format(new Date(time));
    }

    public static String formatChineseDateYmd(long time) {
        return formatWithPattern(time, "yyyy年MM月dd日");
    }

    public static String formatCompactDateTime(long time) {
        Date date = new Date(time);
        return new SimpleDateFormat(" yyyyMMdd HH:mm:ss", Locale.getDefault()).format(date);
    }

    public static String formatSlashDateNoLeadingZero(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd ", Locale.getDefault());
        String dateStr = format.format(new Date(time));
        // Removes a 0 that follows a slash and comes before a digit 1-9, so month 03 and day 05
        // become 3 and 5 while 10 or 20 keep their zero; the trailing space from the pattern
        // stays.
        dateStr = dateStr.replaceAll("(?<=/)0(?=[1-9])", "");
        return dateStr;
    }

    public static String formatTimeUnderscore(long time) {
        return formatWithPattern(time, "HH_mm_ss");
    }

    /**
     * Hours are not wrapped at 24, so 90000000 ms gives 25:00:00 and 3723000 ms gives 01:02:03;
     * integer division drops leftover milliseconds.
     */
    public static String formatMsAsHms(int msec) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                msec / 1000 / 3600,
                msec / 1000 / 60 % 60,
                msec / 1000 % 60);
    }

    /**
     * Builds Chinese text from whole seconds and leaves out zero parts: 3605000 ms gives 1小时5秒,
     * 125000 ms gives 2分5秒, 3600000 ms gives 1小时. Anything under 60 s is shown as seconds only,
     * including 0秒.
     */
    public static String formatMsChinese(int msec) {
        String timeFormat;

        int totalSecond = msec / 1000;

        if (totalSecond > 59) {
            int remianingMin = totalSecond / 60;
            int remainingSec = totalSecond % 60;
            // Only at 60 minutes or more are minutes split into hours, and the remainder is kept
            // in remianingMin.
            if (remianingMin > 59) {
                int remianingHour = remianingMin / 60;
                remianingMin %= 60;
                if (remianingMin == 0 && remainingSec == 0) {
                    timeFormat = String.format("%d小时", remianingHour);
                } else if (remianingMin == 0) {
                    timeFormat = String.format("%d小时%d秒", remianingHour, remainingSec);
                } else if (remainingSec == 0) {
                    timeFormat = String.format("%d小时%d分钟", remianingHour, remianingMin);
                } else {
                    timeFormat = String.format("%d小时%d分%d秒", remianingHour, remianingMin, remainingSec);
                }
            } else {
                if (remainingSec != 0) {
                    timeFormat = String.format("%d分%d秒", remianingMin, remainingSec);
                } else {
                    timeFormat = String.format("%d分钟", remianingMin);
                }
            }
        } else {
            timeFormat = String.format("%d秒", totalSecond);
        }


        return timeFormat;
    }

    /**
     * Hours appear only when nonzero and are not padded: 3723000 ms gives 1:02:03, and 65000 ms
     * gives 01:05. The finally block closes the Formatter on every path, including the returns.
     */
    public static String formatMsAsClock(int msec) {
        Formatter formatter = null;

        try {
            StringBuilder sb = new StringBuilder();
            formatter = new Formatter(sb, Locale.getDefault());

            int totalSeconds = msec / 1000;
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;

            sb.setLength(0);

            if (hours > 0) {
                return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return formatter.format("%02d:%02d", minutes, seconds).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (formatter != null) {
                formatter.close();
            }
        }

        return "";
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds by successive subtraction. With
     * firstUnit 1 and precision 3, 90061000 ms gives 1天01:01:01.
     */
    public static String formatDurationUnitsClock(long duration, int firstUnit, int precision) {

        Long day = duration / (1000 * 60 * 60 * 24);
        duration = duration - (day * 1000 * 60 * 60 * 24);

        Long hour = duration / (1000 * 60 * 60);
        duration = duration - (hour * 1000 * 60 * 60);

        Long min = duration / (1000 * 60);
        duration = duration - (min * 1000 * 60);

        Long second = duration / 1000;

        StringBuffer sb = new StringBuffer();
        // firstUnit 2 folds whole days into hours, so 90061000 ms shows 25 hours instead of 1天
        // plus 1 hour.
        if (firstUnit == 2) {
            hour = day * 24 + hour;
            day = 0l;
        }

        // firstUnit 3 folds days and hours into minutes and zeroes both, so only minutes and
        // seconds are left to print.
        if (firstUnit == 3) {
            min = (day * 24 * 60) + (hour * 60) + min;
            day = 0l;
            hour = 0l;
        }

        if (day > 0l) {
            sb.append(day + "天");
        }

        // precision sets how many of hour, minute and second are printed, counting from hour; each
        // printed part is padded to two digits.
        if (hour >= 0l && precision >= 1) {
            sb.append((hour < 10 ? "0" : "").concat(String.valueOf(hour)).concat(":"));
        }

        if (min >= 0l && precision >= 2) {
            sb.append((min < 10 ? "0" : "").concat(String.valueOf(min)).concat(":"));
        }


        if (second >= 0l && precision >= 3) {
            sb.append(second < 10 ? "0".concat(String.valueOf(second)) : second + "");
        }

        return sb.toString();
    }

    /**
     * Uses the same split and firstUnit folding as formatDurationUnitsClock. Each part is added
     * with its Chinese unit only when it is greater than zero, so 3600000 ms gives 1小时 and 0 ms
     * gives an empty string; with precision 3, 90061000 ms gives 1天1小时1分钟1秒.
     */
    public static String formatDurationUnits(long duration, int firstUnit, int precision) {

        Long day = duration / (1000 * 60 * 60 * 24);
        duration = duration - (day * 1000 * 60 * 60 * 24);

        Long hour = duration / (1000 * 60 * 60);
        duration = duration - (hour * 1000 * 60 * 60);

        Long min = duration / (1000 * 60);
        duration = duration - (min * 1000 * 60);

        Long second = duration / 1000;

        StringBuffer sb = new StringBuffer();
        if (firstUnit == 2) {
            hour = day * 24 + hour;
            day = 0l;
        }

        if (firstUnit == 3) {
            min = (day * 24 * 60) + (hour * 60) + min;
            day = 0l;
            hour = 0l;
        }

        if (day > 0l) {
            sb.append(day + "天");
        }

        if (hour > 0l && precision >= 1) {
            sb.append(hour + "小时");
        }

        if (min > 0l && precision >= 2) {
            sb.append(min + "分钟");
        }

        if (second > 0l && precision >= 3) {
            sb.append(second + "秒");
        }

        return sb.toString();

    }

    /**
     * 带正负值的格式，H:mm:ss
     *
     * @param duration 毫秒值
     * @return H:mm:ss
     */
    public static String formatSignedDuration(long duration) {

        // The sign is taken before the magnitude is split. Hours stay unpadded while minutes and
        // seconds get two digits, so -3723000 ms gives -1:02:03 and 65000 ms gives 0:01:05.
        boolean negative = duration < 0;
        duration = Math.abs(duration);

        long hour = duration / 3600000;
        long minute = duration % 3600000 / 60000;
        long second = duration % 60000 / 1000;

        String hourStr = (hour < 10 ? ("" + hour) : ("" + hour));
        String minuteStr = (minute < 10 ? ("0" + minute) : ("" + minute));
        String secondStr = (second < 10 ? ("0" + second) : ("" + second));

        if ("00".equalsIgnoreCase(hourStr) && "00".equalsIgnoreCase(minuteStr) && "00".equalsIgnoreCase(secondStr)) {
            return "00:00:00";
        }
        String format = hourStr + ":" + minuteStr + ":" + secondStr;

        if (negative) {
            format = "-" + format;
        }

        return format;

    }

    /**
     * Same output as formatSignedDuration, with any exception turned into 00:00:00.
     */
    public static String formatSignedDurationSafe(long duration) {
        try {
            boolean negative = duration < 0;
            duration = Math.abs(duration);

            long hour = duration / 3600000;
            long minute = duration % 3600000 / 60000;
            long second = duration % 60000 / 1000;

            String hourStr = (hour < 10 ? ("" + hour) : ("" + hour));
            String minuteStr = (minute < 10 ? ("0" + minute) : ("" + minute));
            String secondStr = (second < 10 ? ("0" + second) : ("" + second));

            if ("00".equalsIgnoreCase(hourStr) && "00".equalsIgnoreCase(minuteStr) && "00".equalsIgnoreCase(secondStr)) {
                return "00:00:00";
            }
            String format = hourStr + ":" + minuteStr + ":" + secondStr;

            if (negative) {
                format = "-" + format;
            }

            return format;
        } catch (Exception e) {
            return "00:00:00";
        }
    }

    /**
     * 格式化为[H:]mm:ss（不足1小时时不带小时部分），负值取绝对值
     *
     * @param duration 毫秒值
     * @return [H:]mm:ss
     */
    public static String formatShortDuration(long duration) {


        // The sign is dropped and hours appear only when nonzero: 65000 ms gives 01:05, and
        // 3723000 ms gives 1:02:03.
        duration = Math.abs(duration);

        long hour = duration / 3600000;
        long minute = duration % 3600000 / 60000;
        long second = duration % 60000 / 1000;

        String hourStr = (hour < 10 ? ("" + hour) : ("" + hour));
        String minuteStr = (minute < 10 ? ("0" + minute) : ("" + minute));
        String secondStr = (second < 10 ? ("0" + second) : ("" + second));

        if ("00".equalsIgnoreCase(hourStr) && "00".equalsIgnoreCase(minuteStr) && "00".equalsIgnoreCase(secondStr)) {
            return "00:01";
        }

        String format = !"00".equals(hourStr) && hour != 0 ? hourStr + ":" : "";
        format += (minuteStr + ":" + secondStr);

        return format;

    }

    /**
     * 格式化为[H:]mm:ss（不足1小时时不带小时部分），负值取绝对值，出错时返回00:00
     *
     * @param duration 毫秒值
     * @return [H:]mm:ss
     */
    public static String formatShortDurationSafe(long duration) {

        // Same output as formatShortDuration, with any exception turned into 00:00.
        try {
            duration = Math.abs(duration);

            long hour = duration / 3600000;
            long minute = duration % 3600000 / 60000;
            long second = duration % 60000 / 1000;

            String hourStr = (hour < 10 ? ("" + hour) : ("" + hour));
            String minuteStr = (minute < 10 ? ("0" + minute) : ("" + minute));
            String secondStr = (second < 10 ? ("0" + second) : ("" + second));

            if ("00".equalsIgnoreCase(hourStr) && "00".equalsIgnoreCase(minuteStr) && "00".equalsIgnoreCase(secondStr)) {
                return "00:00";
            }

            String format = !"00".equals(hourStr) && hour != 0 ? hourStr + ":" : "";
            format += (minuteStr + ":" + secondStr);

            return format;
        } catch (Exception e) {
            return "00:00";
        }
    }


    /**
     * Keeps the sign and pads every part to at least two digits: -3723000 ms gives -01:02:03, and
     * 0 gives 00:00:00.
     */
    public static String formatClockWithSign(long duration) {

        boolean negative = duration < 0;
        duration = Math.abs(duration);

        long hour = duration / 3600000;
        long minute = duration % 3600000 / 60000;
        long second = duration % 60000 / 1000;

        String hourStr = (hour < 10 ? ("0" + hour) : ("" + hour));
        String minuteStr = (minute < 10 ? ("0" + minute) : ("" + minute));
        String secondStr = (second < 10 ? ("0" + second) : ("" + second));

        String format = hourStr + ":" + minuteStr + ":" + secondStr;
        if (negative) {
            format = "-" + format;
        }
        return format;
    }

    /**
     * Takes milliseconds as a decimal string. Blank input gives 00:00:00, while text that
     * Long.parseLong rejects throws NumberFormatException to the caller.
     */
    public static String formatDurationFromString(String duration) {
        if (StringUtils2.isBlank(duration)) {
            return "00:00:00";
        }
        return formatClockWithSign(Long.parseLong(duration));
    }

    /**
     * Zero or negative input gives 00:00:00. Otherwise the value is cut to whole seconds and split
     * up, so 3723000 ms gives 01:02:03.
     */
    public static String formatClockDuration(long duration) {
        long hour = 0;
        long minute = 0;
        long second = 0;

        String sb = "";

        if (duration <= 0) {
            return "00:00:00";
        } else {
            minute = duration / 1000;
            second = minute;
            minute = minute / 60;
            if (second < 60) {
                sb = "00:00:" + padTwoDigits(second);
            } else if (minute < 60) {
                second = second % 60;
                sb = "00:" + padTwoDigits(minute) + ":"
                        + padTwoDigits(second);
            } else {
                hour = minute / 60;
                minute = minute % 60;
                // Seconds left after the hours and minutes: for 3723 s, 3723 - 3600 - 120 = 3.
                second = second - hour * 3600 - minute * 60;
                sb = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":"
                        + padTwoDigits(second);
            }
        }

        return sb;
    }

    /**
     * Takes seconds, not milliseconds, and ignores the sign. Zero parts are left out: 3605 gives
     * 01时05秒, 120 gives 02分, and 0 gives an empty string.
     */
    public static String formatChineseDuration(long duration) {

        duration = Math.abs(duration);

        long hour = duration / 3600;
        duration = duration % 3600;
        long minute = duration / 60;
        long second = duration % 60;

        String hourStr = (hour < 10 ? ("0" + hour) : ("" + hour));
        String minuteStr = (minute < 10 ? ("0" + minute) : ("" + minute));
        String secondStr = (second < 10 ? ("0" + second) : ("" + second));

        StringBuilder sb = new StringBuilder();
        if ("00".equalsIgnoreCase(hourStr)) {
            if ("00".equalsIgnoreCase(minuteStr)) {
                if (!"00".equalsIgnoreCase(secondStr)) {
                    sb.append(secondStr).append("秒");
                }
            } else {
                if ("00".equalsIgnoreCase(secondStr)) {
                    sb.append(minuteStr).append("分");
                } else {
                    sb.append(minuteStr).append("分").append(secondStr).append("秒");
                }
            }
        } else {
            if ("00".equalsIgnoreCase(minuteStr)) {
                if ("00".equalsIgnoreCase(secondStr)) {
                    sb.append(hourStr).append("时");
                } else {
                    sb.append(hourStr).append("时").append(secondStr).append("秒");
                }
            } else {
                if ("00".equalsIgnoreCase(secondStr)) {
                    sb.append(hourStr).append("时").append(minuteStr).append("分");
                } else {
                    sb.append(hourStr).append("时").append(minuteStr).append("分").append(secondStr).append("秒");
                }

            }
        }
        return sb.toString();
    }

    /**
     * Only values 0 to 9 get a leading zero; 7 gives 07, while 12 and -3 are returned unchanged.
     */
    public static String padTwoDigits(long num) {
        if (num >= 0 && num < 10) {
            return "0" + Long.toString(num);
        }
        return "" + num;
    }

    /**
     * 格式化成MM月dd日HH:mm前
     */
    public static String formatMonthDayAgo(long timeStamp) {
        // 前 is a literal in the pattern and follows the month, day and time; any exception gives
        // an empty string.
        try {
            Date date = new Date(timeStamp);
            SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日HH:mm前", Locale.getDefault());
            String dateExpression;

            dateExpression = formatter.format(date);

            return dateExpression;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 格式化成00:00前
     */
    public static String formatTimeAgo(long timeStamp) {
        try {
            Date date = new Date(timeStamp);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm前", Locale.getDefault());
            String dateExpression;

            dateExpression = formatter.format(date);

            return dateExpression;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取输入时间基于指定填充规则的值
     */
    public static String formatLocaleWithPattern(long timeStamp, String pattern) {
        // A blank pattern returns null rather than an empty string. Locale.US keeps month and
        // weekday names in English whatever the device language.
        if (StringUtils2.isBlank(pattern)) {
            return null;
        }
        Date date = new Date(timeStamp);
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * 格式化为 x天00:00:00
     */
    public static String formatElapsedDhms(long timeStamp) {
        // The day count is not padded but the clock parts are: 90061000 ms gives 1天01:01:01, and
        // anything under a day gives 0天 followed by the clock.
        StringBuilder sb = new StringBuilder();
        long day = timeStamp / (24 * 60 * 60 * 1000);
        long hour = (timeStamp - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minute = (timeStamp - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
        long second = (timeStamp - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;

        String dayStr = day < 10 ? ("" + day) : ("" + day);
        String hourStr = hour < 10 ? ("0" + hour) : ("" + hour);
        String minuteStr = minute < 10 ? ("0" + minute) : ("" + minute);
        String secondStr = second < 10 ? ("0" + second) : ("" + second);

        return sb.append(dayStr).append("天").append(hourStr).append(":").append(minuteStr).append(":").append(secondStr).toString();
    }

    /**
     * Rounds half-up to two places with BigDecimal, then formats with a fixed '.' separator so
     * locales that use a comma still get a dot: 3.14159f gives 3.14, and 0.5f gives 0.50.
     */
    public static String formatTwoDecimals(float number) {
        BigDecimal bd = new BigDecimal(number);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);//保留2位小数
        float f = bd.floatValue();
        DecimalFormat df = new DecimalFormat("##0.00");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');//统一使用.进行分割
        df.setDecimalFormatSymbols(symbols);
        return df.format(f);
    }

    /**
     * Works like formatClockWithSign, except the all-zero check runs before the sign is added, so
     * -500 ms gives 00:00:00 rather than -00:00:00.
     */
    public static String formatSignedDurationPadded(long duration) {

        boolean negative = duration < 0;
        duration = Math.abs(duration);

        long hour = duration / 3600000;
        long minute = duration % 3600000 / 60000;
        long second = duration % 60000 / 1000;

        String hourStr = (hour < 10 ? ("0" + hour) : ("" + hour));
        String minuteStr = (minute < 10 ? ("0" + minute) : ("" + minute));
        String secondStr = (second < 10 ? ("0" + second) : ("" + second));

        if ("00".equalsIgnoreCase(hourStr) && "00".equalsIgnoreCase(minuteStr) && "00".equalsIgnoreCase(secondStr)) {
            return "00:00:00";
        }
        String format = hourStr + ":" + minuteStr + ":" + secondStr;

        if (negative) {
            format = "-" + format;
        }

        return format;

    }
}
