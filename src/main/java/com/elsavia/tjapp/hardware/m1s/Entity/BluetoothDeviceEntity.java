/*
 * Pairs an Android BluetoothDevice with three flags kept alongside it: loading, whether the entry
 * may be clicked, and whether the device is already bound.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceEntity {
    private boolean isLoading;
    private BluetoothDevice mBluetoothDevice;
    /**
     * Starts true, so a newly created entry counts as clickable until setEnableClick(false) is
     * called.
     */
    private boolean enableClick = true; //是否允许点击
    /**
     * Starts false and changes only through setRetain; isRetain reads it back.
     */
    private boolean isRetain = false;//是否已绑定

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        mBluetoothDevice = bluetoothDevice;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isEnableClick() {
        return enableClick;
    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    public boolean isRetain() {
        return isRetain;
    }

    public void setRetain(boolean retain) {
        isRetain = retain;
    }
}
