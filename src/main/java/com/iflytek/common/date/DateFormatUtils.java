/*
 * Formats a moment as text with SimpleDateFormat in the default time zone. It formats either the
 * current time in the fixed pattern used for crash-log names, or a given epoch-millisecond value
 * in a pattern the caller supplies.
 */
package com.iflytek.common.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatUtils {
  public  static String getDateOfFormatOne() {

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());

        // A new formatter is built on every call, so no SimpleDateFormat is shared between
        // threads. Because the pattern has no separator between dd and HH, the day digits run
        // straight into the hour digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_ddHH_mm_ss");

        return simpleDateFormat.format(calendar.getTime());
    }

    //获取日期格式化-格式一
    public static String getDateOfFormatOne(long milliseconds, String formatStr) {

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(milliseconds);

        // An invalid formatStr makes this constructor throw IllegalArgumentException, and nothing
        // here catches it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);

        return simpleDateFormat.format(calendar.getTime());
    }
}
