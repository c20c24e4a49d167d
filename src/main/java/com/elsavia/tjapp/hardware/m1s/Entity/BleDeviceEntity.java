/*
 * Extends BluetoothDeviceEntity with the advertised data text and three flags for bound, connected
 * and online, all false until set.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * A scanned recorder with the advertised data and its bind, connect and online state.
 */
public class BleDeviceEntity extends BluetoothDeviceEntity {
    private String data;
    private boolean bind;
    private boolean connected;
    private boolean online;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

}
