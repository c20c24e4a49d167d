/*
 * Holds the device-info reply fields (serial, firmware version, elect, storage and leftStorage),
 * all as strings. HardwareResultFactory.parseDeviceInfo fills them in order from a colon-separated
 * reply, so any fields the reply lacks stay null.
 */
package com.elsavia.tjapp.hardware;

import java.io.Serializable;

/**
 * 获取设备信息
 *
 */
public class DeviceInfoResult extends DevicePacket implements Serializable {
    //SN、版本号等
    private String sn;
    private String version;
    private String elect;
    private String storage;
    private String leftStorage;

    public String getElect() {
        return elect;
    }

    public String getLeftStorage() {
        return leftStorage;
    }

    public String getSn() {
        return sn;
    }

    public String getStorage() {
        return storage;
    }

    public String getVersion() {
        return version;
    }

    public void setElect(String elect) {
        this.elect = elect;
    }

    public void setLeftStorage(String leftStorage) {
        this.leftStorage = leftStorage;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
