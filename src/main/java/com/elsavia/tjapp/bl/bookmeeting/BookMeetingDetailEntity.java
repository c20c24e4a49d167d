/*
 * Carries one booked meeting's details to data-bound views, and the whole object can be passed
 * through Serializable channels. Each getter marked @Bindable has a setter that stores the value
 * and then calls notifyPropertyChanged with a fixed integer, so a bound layout refreshes that
 * property. The other properties only store and return their value, and a bound view showing one
 * of them does not update when it changes. All state is String fields, and no value is derived
 * from another.
 */
package com.elsavia.tjapp.bl.bookmeeting;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.io.Serializable;

public class BookMeetingDetailEntity extends BaseObservable implements Serializable {
    private String id;
    private String startTime;
    private String endTime;
    private String meetingId;

    public String getPdDescription() {
        return pdDescription;
    }

    public void setPdDescription(String pdDescription) {
        this.pdDescription = pdDescription;
    }

    private String pdDescription;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    private String joinUrl;
    private String startWeekName;
    private String endWeekName;
    private String title;//标题
    private String startTimeHour;
    private String endTimeHour;
    private String status;
    private String startTimeDate;
    private String endTimeDate;
    private String password;
    private String meetingHost;
    private String meetingDur;

    /**
     * The integer passed to notifyPropertyChanged is a binding field id and must stay paired with
     * this property; passing another property's number makes the binding refresh that other
     * property instead.
     */
    @Bindable
    public String getStartWeekName() {
        return startWeekName;
    }

    public void setStartWeekName(String startWeekName) {
        this.startWeekName = startWeekName;
        // The value is stored before the notification, so an observer that reads getStartWeekName
        // in its callback sees the new value; every notifying setter here keeps this order.
        notifyPropertyChanged(9);
    }

    @Bindable
    public String getEndWeekName() {
        return endWeekName;
    }

    public void setEndWeekName(String endWeekName) {
        this.endWeekName = endWeekName;
        notifyPropertyChanged(11);
    }

    @Bindable
    public String getMeetingHost() {
        return meetingHost;
    }

    public void setMeetingHost(String meetingHost) {
        this.meetingHost = meetingHost;
        notifyPropertyChanged(5);
    }

    @Bindable
    public String getMeetingDur() {
        return meetingDur;
    }

    public void setMeetingDur(String meetingDur) {
        this.meetingDur = meetingDur;
        notifyPropertyChanged(14);
    }

    @Bindable
    public String getStartTimeHour() {
        return startTimeHour;
    }

    public void setStartTimeHour(String startTimeHour) {
        this.startTimeHour = startTimeHour;
        notifyPropertyChanged(18);
    }

    @Bindable
    public String getEndTimeHour() {
        return endTimeHour;
    }

    public void setEndTimeHour(String endTimeHour) {
        this.endTimeHour = endTimeHour;
        notifyPropertyChanged(2);
    }

    @Bindable
    public String getStartTimeDate() {
        return startTimeDate;
    }

    public void setStartTimeDate(String startTimeDate) {
        this.startTimeDate = startTimeDate;
        notifyPropertyChanged(15);
    }

    @Bindable
    public String getEndTimeDate() {
        return endTimeDate;
    }

    public void setEndTimeDate(String endTimeDate) {
        this.endTimeDate = endTimeDate;
        notifyPropertyChanged(7);
    }

    @Bindable
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        notifyPropertyChanged(6);
    }

    private String switchTranscription;//打开实时转写

    public String getSwitchTranscription() {
        return switchTranscription;
    }

    public void setSwitchTranscription(String switchTranscription) {
        this.switchTranscription = switchTranscription;
    }

    /**
     * endTime is independent of endTimeHour and endTimeDate: setting it changes neither of them,
     * and its setter sends no change notification.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Bindable
    public String getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(String localPmi) {
        this.localPmi = localPmi;
        notifyPropertyChanged(17);
    }

    @Bindable
    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
        notifyPropertyChanged(1);
    }

    private String localPmi;

    @Bindable
    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
        notifyPropertyChanged(20);
    }

    private String roleName;

    /**
     * startTime is kept apart from startTimeHour and startTimeDate: setting it does not fill or
     * change those two, and they must be set on their own to show in bound views.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * status is read and written without notification, so a view bound to it keeps the value it
     * had when the binding last evaluated.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(3);
    }
}
