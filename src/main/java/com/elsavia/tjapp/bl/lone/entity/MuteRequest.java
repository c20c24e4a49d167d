/*
 * Serializable pair of device ids with a switch status string: the same first three fields as
 * Mute, without a type or acknowledgement flag.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class MuteRequest implements Serializable {
    /**
     * Free text; no allowed values are checked.
     */
    private String switchStatus;
    private long deviceId;
    private long ownDeviceId;

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public long getOwnDeviceId() {
        return ownDeviceId;
    }

    public void setOwnDeviceId(long ownDeviceId) {
        this.ownDeviceId = ownDeviceId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }
}
