/*
 * Holds a meeting id, a password and a text for a picker view.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class MeetingHistoryAccountEntity implements Serializable {

    private String pickerViewText;

    private String meetingId;

    private String meetingPassword;

    /**
     * Has only a getter. Setting the meeting id or password does not change this text, so it can
     * fall out of step with them.
     */
    public String getPickerViewText() {
        return pickerViewText;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingPassword(String meetingPassword) {
        this.meetingPassword = meetingPassword;
    }
}
