/*
 * Serializable holder of account details, each in a private field with a plain getter and setter
 * and no validation. Most values are Strings, but deviceId and localPmi are longs, so they default
 * to 0 rather than null. No field is transient, so default Java serialization writes every field,
 * the two password fields included.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

/**
 * zoom 用户信息实体类
 */

public class UserBean implements Serializable {

    /**
     * 密码。
     */
    private String pass;
    /**
     * Zoom的预设ID，为数字类型。
     */
    private String zoomId;   // zoom预设ID  为数字类型
    /**
     * 账号类型
     */
    private String zoomType;

    /**
     * Zoom账号的邮箱地址。
     */
    private String email;
    /**
     * Zoom账号的登录密码。
     */
    private String password;

    /**
     * 个人会议ID(预设的)
     */
    private String pmi;

    /**
     * 接口返回的会议节点地址 meeting_node_url
     */
    private String meeting_node_url;

    /**
     * 设备id
     */
    private long deviceId;
    /**
     * 到期时间
     */
    private String expirationTime;

    /**
     * 账号开通时间
     */
    private String activeTime;
    /**
     * 绑定人SN码。
     */
    private String sn;
    /**
     * 账号标识
     */
    private long localPmi;

    /**
     * 账号状态
     */
    private String accountStatus;
    /**
     * 到期时间文本
     */
    private String expirationTimeTxt;


    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getMeeting_node_url() {
        return meeting_node_url;
    }

    public void setMeeting_node_url(String meeting_node_url) {
        this.meeting_node_url = meeting_node_url;
    }

    /**
     * 会议ID
     */
    private String meetingId; //记录一次会议的id


    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public long getLocalPmi() {
        return localPmi;
    }

    /**
     * localPmi is a long and pmi is a String. They are separate fields, and setting one leaves the
     * other unchanged.
     */
    public void setLocalPmi(long localPmi) {
        this.localPmi = localPmi;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    /**
     * Kept as a String here, whereas VideoUserBean maps the same key accountStatus to an int
     * userType compared against 0 to 3.
     */
    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getEmail() {
        return email;
    }

    /**
     * VideoUserBean reads the same key "email" into its userName field.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getExpirationTimeTxt() {
        return expirationTimeTxt;
    }

    /**
     * VideoUserBean maps the key expirationTimeTxt into its expireTime field.
     */
    public void setExpirationTimeTxt(String expirationTimeTxt) {
        this.expirationTimeTxt = expirationTimeTxt;
    }


    public String getPass() {
        return pass;
    }

    /**
     * pass and password are separate fields, and setPass never changes password. VideoUserBean's
     * password field maps from the key "pass", not "password".
     */
    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getZoomId() {
        return zoomId;
    }

    public void setZoomId(String zoomId) {
        // Stored as a String even though the field's note says it holds digits; nothing here
        // checks that.
        this.zoomId = zoomId;
    }

    public String getZoomType() {
        return zoomType;
    }

    public void setZoomType(String zoomType) {
        this.zoomType = zoomType;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

}
