/*
 * Callback for Android Bluetooth GATT events: connection, characteristic writes, changes, reads
 * and notifications, and RSSI readings. The write and change callbacks also carry an integer
 * status.
 */
package listeners;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 当设备连接上时的回调接口
 */
public interface GattCallback {

    void onConnected();

    void onCharacteristicWrite(final BluetoothGattCharacteristic characteristic, int status);

    void onRssi(int rssi);

    void onCharacteristicChanged(final BluetoothGattCharacteristic characteristic, int status);

    void onCharacteristicRead2(final BluetoothGattCharacteristic characteristic);

    void onCharacteristicNotified(final BluetoothGattCharacteristic characteristic);
}
