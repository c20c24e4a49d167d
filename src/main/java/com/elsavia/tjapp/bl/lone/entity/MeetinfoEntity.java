/*
 * Carries meeting connection values on top of BaseEntity: a password, a node URL, a token and
 * three numeric ids, all through plain getters and setters. Here pmi is a String while the other
 * ids are long. A comparison against a numeric id therefore needs a conversion such as
 * String.valueOf.
 */
package com.elsavia.tjapp.bl.lone.entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class MeetinfoEntity extends BaseEntity {


    private String password;
    private String meeting_node_url;
    private long deviceIdForApp;
    private long onShowMeetingId;
    /**
     * Stored as text, unlike the long pmi in L1CreatEntity; when unset it is null, not 0.
     */
    private String pmi;
    private long connectMeetingId;
    private String token;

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

    public long getDeviceIdForApp() {
        return deviceIdForApp;
    }

    public void setDeviceIdForApp(long deviceIdForApp) {
        this.deviceIdForApp = deviceIdForApp;
    }

    public long getOnShowMeetingId() {
        return onShowMeetingId;
    }

    public void setOnShowMeetingId(long onShowMeetingId) {
        this.onShowMeetingId = onShowMeetingId;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public long getConnectMeetingId() {
        return connectMeetingId;
    }

    public void setConnectMeetingId(long connectMeetingId) {
        this.connectMeetingId = connectMeetingId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
