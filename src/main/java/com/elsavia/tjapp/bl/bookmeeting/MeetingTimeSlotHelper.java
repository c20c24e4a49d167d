package com.elsavia.tjapp.bl.bookmeeting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The days of the booking time picker, centred on today (the screen starts the wheel on the
 * middle entry): DAYS_AROUND days before today, today, and as many after.
 */
public class MeetingTimeSlotHelper {

    static final int DAYS_AROUND = 30;

    public static List<MeetingTimeSlot> buildDays() {
        List<MeetingTimeSlot> days = new ArrayList<>();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat display = new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -DAYS_AROUND);
        for (int i = 0; i <= 2 * DAYS_AROUND; i++) {
            MeetingTimeSlot slot = new MeetingTimeSlot();
            slot.setDate(date.format(calendar.getTime()));
            slot.setDisplayDate(display.format(calendar.getTime()));
            days.add(slot);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
