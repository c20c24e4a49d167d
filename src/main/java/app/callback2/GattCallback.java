package app.callback2;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * GATT events of the connected pen, forwarded by BleCore to its notify and OTA callbacks.
 */
public interface GattCallback {

    void onConnected();

    /**
     * @param status the disconnect status (BleCore passes its current MTU value)
     */
    void onDisconnected(int status);

    void onNotification(BluetoothGattCharacteristic characteristic);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

    void onTimeout();
}
