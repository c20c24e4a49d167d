/*
 * Holds the answer to activating a recorder: the device's name and secret plus the user-side name
 * and secret, on top of whatever BaseEntity carries. It has the same four fields as
 * DeviceBindingEntity.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

/**
 * Answer to activating a recorder: its names and secrets.
 */
public class ActiveDeviceEntity extends BaseEntity {
    /**
     * Every field starts as null and stays so until a setter or the parser fills it.
     */
    private String deviceName;
    private String deviceSecret;
    private String userDeviceName;
    private String userDeviceSecret;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }

    public String getUserDeviceSecret() {
        return userDeviceSecret;
    }

    public void setUserDeviceSecret(String userDeviceSecret) {
        this.userDeviceSecret = userDeviceSecret;
    }

}
