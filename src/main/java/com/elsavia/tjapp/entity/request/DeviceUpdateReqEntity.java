/*
 * Holds a client version, device type and platform number that are fixed at construction, since
 * there are no setters or getters, and exposes them only through toString.
 */
package com.elsavia.tjapp.entity.request;

public class DeviceUpdateReqEntity {

    private String clientVersion;
    private String deviceType;
    private int platform;

    public DeviceUpdateReqEntity(String clientVersion, String deviceType, int platform) {
        this.clientVersion = clientVersion;
        this.deviceType = deviceType;
        this.platform = platform;
    }

    @Override
    public String toString() {
        // For arguments ("a", "b", 2) this yields DeviceUpdateReqEntity{clientVersion='a',
        // deviceType='b', platform=2}; a null string prints as 'null'.
        return "DeviceUpdateReqEntity{" +
                "clientVersion='" + clientVersion + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", platform=" + platform +
                '}';
    }
}
