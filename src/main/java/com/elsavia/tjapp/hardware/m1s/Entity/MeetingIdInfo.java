/*
 * Holds the meeting made for a recording on top of BaseEntity, filled through its setters.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

/**
 * Meeting created for a recording: id, link, share link and status.
 */
public class MeetingIdInfo extends BaseEntity {
    private String meetingId;
    /**
     * url and shareUrl are kept apart; each is null until its own setter runs.
     */
    private String url;
    /**
     * A plain int, so it reads 0 until setStatus is called.
     */
    private int status;
    private String shareUrl;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

}
