/*
 * Scan callback for a found Bluetooth device with its signal strength and address, or for an error
 * code.
 */
package listeners;

import android.bluetooth.BluetoothDevice;

public interface ScanListener {
	void onDeviceFound(BluetoothDevice device, int rssi, String address); //bluetooth device found
	void onError(int errCode);
}
