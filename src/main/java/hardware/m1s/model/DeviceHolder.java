package hardware.m1s.model;

import android.bluetooth.BluetoothDevice;

/**
 * EventBus event carrying a Bluetooth device that was found.
 */
public class DeviceHolder {
    private final BluetoothDevice device;

    public DeviceHolder(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
