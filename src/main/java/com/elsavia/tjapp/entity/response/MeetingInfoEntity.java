/*
 * Read-only details of one meeting: a host flag, name, password, device URL, h5url, mid and key.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class MeetingInfoEntity implements Serializable {

    /**
     * These field names (host, meetingName, password, mid, key) also appear in
     * MeetingRecodRowEntity.RowsBean, but the two classes are unrelated types, so one cannot be
     * passed as the other.
     */
    private boolean host;

    private String meetingName;

    private String password;

    private String deviceUrl;

    private String h5url;

    private String mid;

    private String key;

    public boolean isHost() {
        return host;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getPassword() {
        return password;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public String getH5url() {
        return h5url;
    }

    public String getMid() {
        return mid;
    }

    public String getKey() {
        return key;
    }
}
