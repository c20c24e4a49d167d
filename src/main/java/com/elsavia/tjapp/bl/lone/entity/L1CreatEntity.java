/*
 * Carries the values returned for a created meeting on top of BaseEntity: a token, an email and
 * password, a node URL and several long ids. The long fields default to 0 and the strings to null
 * until set.
 */
package com.elsavia.tjapp.bl.lone.entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class L1CreatEntity extends BaseEntity {


    private String token;
    private String zoomEmail;
    private String zoomPassword;
    private String meeting_node_url;
    private long initiator;
    private long meetingId;
    private long localPmi;
    private long pmi;
    private long deviceIdForApp;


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

    public String getMeeting_node_url() {
        return meeting_node_url;
    }

    public void setMeeting_node_url(String meeting_node_url) {
        this.meeting_node_url = meeting_node_url;
    }

    public long getInitiator() {
        return initiator;
    }

    public void setInitiator(long initiator) {
        this.initiator = initiator;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public long getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(long localPmi) {
        this.localPmi = localPmi;
    }

    public long getPmi() {
        return pmi;
    }

    public void setPmi(long pmi) {
        this.pmi = pmi;
    }

    /**
     * The accessors are named getDeviceId and setDeviceId, but the backing field is
     * deviceIdForApp, so a rename must change both.
     */
    public long getDeviceId() {
        return deviceIdForApp;
    }

    public void setDeviceId(long deviceId) {
        this.deviceIdForApp = deviceId;
    }

    /**
     * getEmail and setEmail read and write the email field declared after token; their names
     * differ from that field, unlike the password accessors.
     */
    public String getEmail() {
        return zoomEmail;
    }

    public void setEmail(String email) {
        this.zoomEmail = email;
    }
}
