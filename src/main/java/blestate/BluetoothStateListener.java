package blestate;

/**
 * Bluetooth on/off callback, added through PenCommandManager.setDeviceInfoListener; BleCore calls
 * it from notifyBluetoothState.
 */
public interface BluetoothStateListener {
    void onBluetoothStateChanged(boolean state);
}
