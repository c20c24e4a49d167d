/*
 * Mutable holder for the fields of a join-meeting response. Each field is a private String with a
 * plain getter and setter, and nothing is validated or derived. Even the mode code and the IDs are
 * kept as text, so callers must compare or parse them themselves. Fields never set stay null.
 */
package com.elsavia.tjapp.bl.lone.entity;

/**
 * URL入会接口返回数据对象
 * <p>
 * param	说明	                        类型	        是否必填
 * joinUrl	zoom门户端参会地址，网页地址	String	否
 * password	zoom门户端会议密码	            String	否
 */

public class UrlJoinMeetingEntity {

    /**
     * str:	开始时间，为空表示及时会议，非空为预定会议
     */
    private String startTime;
    private String joinUrl;
    /**
     * password, zoomPassword and zoomMeetingPassword are three independent fields; setting one
     * never touches the others.
     */
    private String password;
    private String meeting_node_url;

    /**
     * 设备ID，即设备列表的 deviceID
     */
    private String deviceIdForApp;

    /**
     * 1为会议ID模式，999为邮箱账号模式
     */
    private String onShowMeetingId;

    /**
     * Zoom账号的邮箱地址
     */
    private String zoomEmail;

    /**
     * 个人会议ID
     */
    private String pmi;
    /**
     * 设备所连接的会议ID，如果没有连接任何会议，此字段为空
     */
    private String connectMeetingId;
    private String token;
    /**
     * Zoom账号的登录密码
     */
    private String zoomPassword;
    /**
     * ZOOM会议密码
     */
    private String zoomMeetingPassword;

    public String getStartTime() {
        return startTime;
    }

    /**
     * Stores the value as given; nothing here checks its format or whether it is empty.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMeeting_node_url() {
        return meeting_node_url;
    }

    public void setMeeting_node_url(String meeting_node_url) {
        this.meeting_node_url = meeting_node_url;
    }

    /**
     * Holds the device id as a String, while UserBean keeps deviceId as a long, so copying between
     * them needs a conversion.
     */
    public String getDeviceIdForApp() {
        return deviceIdForApp;
    }

    public void setDeviceIdForApp(String deviceIdForApp) {
        this.deviceIdForApp = deviceIdForApp;
    }

    public String getOnShowMeetingId() {
        return onShowMeetingId;
    }

    /**
     * Stores the mode code as a String, so a reader checking for 1 or 999 must compare text such
     * as "1", not an int.
     */
    public void setOnShowMeetingId(String onShowMeetingId) {
        this.onShowMeetingId = onShowMeetingId;
    }

    public String getZoomEmail() {
        return zoomEmail;
    }

    public void setZoomEmail(String zoomEmail) {
        this.zoomEmail = zoomEmail;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public String getConnectMeetingId() {
        return connectMeetingId;
    }

    /**
     * Accepts null or an empty string as given; no check is made here for the no-meeting case.
     */
    public void setConnectMeetingId(String connectMeetingId) {
        this.connectMeetingId = connectMeetingId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getZoomPassword() {
        return zoomPassword;
    }

    public void setZoomPassword(String zoomPassword) {
        this.zoomPassword = zoomPassword;
    }

    public String getZoomMeetingPassword() {
        return zoomMeetingPassword;
    }

    public void setZoomMeetingPassword(String zoomMeetingPassword) {
        this.zoomMeetingPassword = zoomMeetingPassword;
    }
}
