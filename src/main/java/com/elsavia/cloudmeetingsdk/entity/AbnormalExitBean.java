package com.elsavia.cloudmeetingsdk.entity;

/**
 * The meeting the user was in when the meeting screen went away without leaving it; kept so that
 * the meeting tab can offer to join it again.
 */
public class AbnormalExitBean {

    private boolean host;
    private String localPmi;
    private String password;
    private String userName;
    private String meetingId;

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public String getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(String localPmi) {
        this.localPmi = localPmi;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
