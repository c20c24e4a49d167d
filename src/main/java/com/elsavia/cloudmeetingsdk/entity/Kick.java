package com.elsavia.cloudmeetingsdk.entity;

/**
 * The meeting server's notice that a device was removed from the meeting.
 */
public class Kick {

    private long deviceId;

    public long getDeviceId() {
        return deviceId;
    }
}
