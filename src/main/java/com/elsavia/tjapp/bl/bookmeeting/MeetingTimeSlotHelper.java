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
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -DAYS_AROUND);
        for (int i = 0; i <= 2 * DAYS_AROUND; i++) {
            days.add(slotOf(calendar));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * The picker day that holds the given time.
     */
    static MeetingTimeSlot slotOf(Calendar day) {
        MeetingTimeSlot slot = new MeetingTimeSlot();
        slot.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime()));
        slot.setDisplayDate(new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA).format(day.getTime()));
        return slot;
    }
}
