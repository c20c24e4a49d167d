/*
 * Holds the values of a meeting booking as a plain data holder built on BaseL1Entity. Every field
 * is a String whose getter and setter store and return it unchanged, with no parsing, validation
 * or defaults, so any field reads null until it is set. Times, limits and identifiers are all kept
 * as text, and their format is left to the code that fills or reads them.
 */
package com.elsavia.tjapp.bl.bookmeeting;

import com.elsavia.tjapp.bl.lone.entity.BaseL1Entity;

public class BookMeetingCreateBean extends BaseL1Entity {

    private String initiator;
    private String deviceIdForApp;
    private String pmi;///PMI 号：个人会议ID
    private String roleName;///用户在会议中的角色
    private String token;
    private String password;///接入会议密码
    private String zoomEmail;
    private String zoomPassword;///zoom的登录密码
    private String feeType;
    /**
     * meetingLimitTime and meetingRemindTime are stored exactly as set; nothing here converts them
     * to numbers or checks their range.
     */
    private String meetingLimitTime;
    private String meetingRemindTime;
    private String meetingId;
    private String joinUrl;
    private String startTime;
    /**
     * There are three separate password fields here: password, zoomPassword and
     * zoomMeetingPassword. Each has its own accessor pair and none is copied into another, so
     * filling one leaves the others as they were.
     */
    private String zoomMeetingPassword;
    /**
     * Its accessors, getMeeting_node_url and setMeeting_node_url, keep the underscore, unlike the
     * camel-case names of the other fields.
     */
    private String meeting_node_url;

    public String getZoomMeetingPassword() {
        return zoomMeetingPassword;
    }

    public void setZoomMeetingPassword(String zoomMeetingPassword) {
        this.zoomMeetingPassword = zoomMeetingPassword;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeeting_node_url() {
        return meeting_node_url;
    }

    public void setMeeting_node_url(String meeting_node_url) {
        this.meeting_node_url = meeting_node_url;
    }

    public String getInitiator() {
        return initiator;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getZoomEmail() {
        return zoomEmail;
    }

    public void setZoomEmail(String zoomEmail) {
        this.zoomEmail = zoomEmail;
    }

    public String getZoomPassword() {
        return zoomPassword;
    }

    public void setZoomPassword(String zoomPassword) {
        this.zoomPassword = zoomPassword;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getMeetingLimitTime() {
        return meetingLimitTime;
    }

    public void setMeetingLimitTime(String meetingLimitTime) {
        this.meetingLimitTime = meetingLimitTime;
    }

    public String getMeetingRemindTime() {
        return meetingRemindTime;
    }

    public void setMeetingRemindTime(String meetingRemindTime) {
        this.meetingRemindTime = meetingRemindTime;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDeviceIdForApp() {
        return deviceIdForApp;
    }

    public void setDeviceIdForApp(String deviceIdForApp) {
        this.deviceIdForApp = deviceIdForApp;
    }
}
