package com.elsavia.cloudmeetingsdk.entity;

/**
 * The server's answer for a meeting to join (the biz of the app's join reply, carried over by
 * field name): the engine's own meeting number and password, and the meeting link.
 */
public class JoinMeetingInfoBean {

    private String connectMeetingId;
    private String zoomMeetingPassword;
    private String joinUrl;

    public String getConnectMeetingId() {
        return connectMeetingId;
    }

    public String getZoomMeetingPassword() {
        return zoomMeetingPassword;
    }

    public String getJoinUrl() {
        return joinUrl;
    }
}
