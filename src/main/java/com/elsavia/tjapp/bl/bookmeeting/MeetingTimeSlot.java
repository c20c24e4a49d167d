package com.elsavia.tjapp.bl.bookmeeting;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One day of the booking time picker: the date as the server takes it ("yyyy-MM-dd") and as the
 * wheel shows it.
 */
public class MeetingTimeSlot implements IPickerViewData {

    private String date;
    private String displayDate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    @Override
    public String getPickerViewText() {
        return displayDate;
    }
}
