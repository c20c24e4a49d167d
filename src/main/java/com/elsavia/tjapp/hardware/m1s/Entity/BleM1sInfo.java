package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * Recorder info read over Bluetooth: IoT state, MAC and serial number.
 */
public class BleM1sInfo extends CommandBaseData {
    private int iot;
    private String mac;
    private String sn;

    public int getIot() {
        return iot;
    }

    public void setIot(int iot) {
        this.iot = iot;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

}
