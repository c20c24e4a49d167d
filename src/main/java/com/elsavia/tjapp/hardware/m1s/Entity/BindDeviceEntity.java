/*
 * Describes one recorder bound to the account, with its identity, secrets, Bluetooth and MAC
 * addresses, serial fields, online and selection flags, binding time, phone, status and user id.
 * It implements Serializable, so it can travel through Java serialization as a whole. The fields
 * are strings, booleans and ints, all serializable; any field added later must be serializable
 * too.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import java.io.Serializable;

/**
 * One recorder bound to the account.
 */
public class BindDeviceEntity implements Serializable {
    private String deviceName;
    private String deviceSecret;
    private String userDeviceName;
    private String userDeviceSecret;
    private String deviceBluetooth;
    private String macAddr;
    private String snId;
    private String snIdtxt;
    /**
     * The getter is isIsOnline and the setter setIsOnline, because the field itself is named
     * isOnline.
     */
    private boolean isOnline;
    /**
     * Like isOnline, defaults to false until set.
     */
    private boolean currentSelect;
    /**
     * bindingTime, status and userId are ints, so an unset value reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int bindingTime;
    private String phone;
    private int status;
    private int userId;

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

    public String getDeviceBluetooth() {
        return deviceBluetooth;
    }

    public void setDeviceBluetooth(String deviceBluetooth) {
        this.deviceBluetooth = deviceBluetooth;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getSnId() {
        return snId;
    }

    public void setSnId(String snId) {
        this.snId = snId;
    }

    public String getSnIdtxt() {
        return snIdtxt;
    }

    public void setSnIdtxt(String snIdtxt) {
        this.snIdtxt = snIdtxt;
    }

    /**
     * Reads the isOnline field; both booleans start false.
     */
    public boolean isIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isCurrentSelect() {
        return currentSelect;
    }

    public void setCurrentSelect(boolean currentSelect) {
        this.currentSelect = currentSelect;
    }

    public int getBindingTime() {
        return bindingTime;
    }

    public void setBindingTime(int bindingTime) {
        this.bindingTime = bindingTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
