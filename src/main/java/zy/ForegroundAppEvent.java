package zy;

import android.bluetooth.BluetoothDevice;

/**
 * Posted on EventBus when a pen is found while the app is in the foreground.
 */
public class ForegroundAppEvent {
    private final BluetoothDevice device;

    public ForegroundAppEvent(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
