/*
 * Holds plain fields with getters and setters. Each setter stores its value and then calls
 * notifyChange, which tells the data binding that every property changed, so all bound views read
 * their values again. No setter derives one field from another, and the class checks no value or
 * format.
 */
package com.elsavia.tjapp.bl.bookmeeting;

import androidx.databinding.BaseObservable;

import java.io.Serializable;

/**
 * The meeting being booked or changed: what the booking screen shows (through its binding) and
 * sends. Times are "yyyy-MM-dd HH:mm" with their date and hour parts for display; transcription is
 * "1" (on) or "0"; pd is the chosen transcription domain's title. The detail screen fills one to
 * open the booking screen in change mode.
 */
public class UpdateBookMeetingInfoBean extends BaseObservable implements Serializable {

    /**
     * Every setter calls notifyChange rather than notifying one property. Filling several fields
     * in a row therefore refreshes every bound expression once per setter call.
     */
    private String id;
    private String title;
    private String roleName;
    private String password;
    private String pd;
    /**
     * Kept as text, not as a boolean: "1" or "0". Any other string is stored and passed on
     * unchanged.
     */
    private String switchTranscription;
    /**
     * The full start time and its date and hour parts are separate fields. A caller that changes
     * the time has to set all three, or the screen shows parts that no longer match what is sent.
     */
    private String startTime;
    private String startTimeDate;
    private String startTimeHour;
    /**
     * The end time follows the same rule as the start time: nothing here keeps endTime,
     * endTimeDate and endTimeHour in step or checks that the end comes after the start.
     */
    private String endTime;
    private String endTimeDate;
    private String endTimeHour;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        notifyChange();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyChange();
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
        notifyChange();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        notifyChange();
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
        notifyChange();
    }

    public String getSwitchTranscription() {
        return switchTranscription;
    }

    public void setSwitchTranscription(String switchTranscription) {
        this.switchTranscription = switchTranscription;
        notifyChange();
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
        notifyChange();
    }

    public String getStartTimeDate() {
        return startTimeDate;
    }

    public void setStartTimeDate(String startTimeDate) {
        this.startTimeDate = startTimeDate;
        notifyChange();
    }

    public String getStartTimeHour() {
        return startTimeHour;
    }

    public void setStartTimeHour(String startTimeHour) {
        this.startTimeHour = startTimeHour;
        notifyChange();
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
        notifyChange();
    }

    public String getEndTimeDate() {
        return endTimeDate;
    }

    public void setEndTimeDate(String endTimeDate) {
        this.endTimeDate = endTimeDate;
        notifyChange();
    }

    public String getEndTimeHour() {
        return endTimeHour;
    }

    public void setEndTimeHour(String endTimeHour) {
        this.endTimeHour = endTimeHour;
        notifyChange();
    }
}
