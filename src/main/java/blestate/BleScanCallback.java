/*
 * Scan callback: onError gets codes such as 100011 for denied permissions; onDeviceFound reports
 * found devices.
 */
package blestate;

import android.bluetooth.BluetoothDevice;

public interface BleScanCallback {
    void onError(int num);
    void onDeviceFound(BluetoothDevice bluetoothDevice, int index, String str);
}
