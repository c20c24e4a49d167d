/*
 * Holds one set of device information (version strings, network identifiers, storage and status
 * numbers) as a mutable bean on top of DeviceReportedData. The code only stores and returns values
 * and checks nothing. Until a setter runs, the int fields read 0 and the String fields read null,
 * so a caller cannot tell "not reported" from a reported zero.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * 获取M1设备信息
 */
public class OptDeviceInfo extends DeviceReportedData {

    private String version;
    //电池电量
    private int batttery;
    private String ip;
    //内部存储空间使用情况
    private int diskfree;
    //传输状态
    private int transferta;
    //录制状态
    private int recordsta;
    /**
     * Stored as given, with no trimming or format check, as are ip, mac and chipid.
     */
    private String sn;
    //是否已加密
    private int encrypt;
    //是否可删除
    private int del;
    //是否已同步
    private int sync;
    /**
     * Held apart from version, and neither setter reads or changes the other.
     */
    private String otaversion;
    //芯片ID
    private String chipid;
    private String mac;

    /**
     * Stays null until setSyncurl is called, and nothing here ties it to the sync flag.
     */
    private String syncurl;

    public int getBatttery() {
        return batttery;
    }

    public String getChipid() {
        return chipid;
    }

    public int getDel() {
        return del;
    }

    public int getDiskfree() {
        return diskfree;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getOtaversion() {
        return otaversion;
    }

    public int getRecordsta() {
        return recordsta;
    }

    public String getSn() {
        return sn;
    }

    public int getSync() {
        return sync;
    }

    public String getSyncurl() {
        return syncurl;
    }

    public int getTransferta() {
        return transferta;
    }

    public String getVersion() {
        return version;
    }

    public void setBatttery(int batttery) {
        this.batttery = batttery;
    }

    public void setChipid(String chipid) {
        this.chipid = chipid;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public void setDiskfree(int diskfree) {
        this.diskfree = diskfree;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOtaversion(String otaversion) {
        this.otaversion = otaversion;
    }

    public void setRecordsta(int recordsta) {
        this.recordsta = recordsta;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public void setSyncurl(String syncurl) {
        this.syncurl = syncurl;
    }

    public void setTransferta(int transferta) {
        this.transferta = transferta;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
