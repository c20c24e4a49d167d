/*
 * Serializable event carrying one device name string, which is set and read through its accessors.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class UpdateConnectDeviceEvent implements Serializable {

    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
