/*
 * Orders BLE device entries for display. Null entries, and entries without a Bluetooth device,
 * sort last. Names starting with the brand prefix sort first. Among those, bound devices come
 * before unbound ones, and online bound devices before offline ones.
 */
package app.iot;

import android.bluetooth.BluetoothDevice;

import com.elsavia.tjapp.hardware.m1s.Entity.BleDeviceEntity;

import java.util.Comparator;

// 通过比较设备的属性（包括设备名称、绑定状态和是否在线）来确定它们的顺序。
// 名称带有本品牌前缀的设备被认为是需要优先显示的设备。
public class BleDeviceComparator implements Comparator<BleDeviceEntity> {
    @Override
    public int compare(BleDeviceEntity device1, BleDeviceEntity device2) {
        if (device1 == null || device2 == null) {
            // A null entry sorts after a non-null one, so compare(null, x) returns 1 and
            // compare(x, null) returns -1.
            return device1 == device2 ? 0 : (device1 == null ? 1 : -1);
        }
        BluetoothDevice bluetoothDevice1 = device1.getBluetoothDevice();
        if (bluetoothDevice1 == null) {
            return device2.getBluetoothDevice() == null ? 0 : 1;
        }
        BluetoothDevice bluetoothDevice2 = device2.getBluetoothDevice();
        if (bluetoothDevice2 == null) {
            return -1;
        }
        String deviceName1 = bluetoothDevice1.getName();
        String deviceName2 = bluetoothDevice2.getName();
        // A device without a name gets no prefix priority; two unnamed devices tie.
        if (deviceName1 == null && deviceName2 == null) {
            return 0;
        }
        if (isOwnDevice(deviceName1) && !isOwnDevice(deviceName2)) {
            return -1;
        }
        if (!isOwnDevice(deviceName1) && isOwnDevice(deviceName2)) {
            return 1;
        }
        // Only prefixed pairs are ranked further; for two bound devices where device1 is online
        // and device2 is not, the result is -1.
        if (isOwnDevice(deviceName1) && isOwnDevice(deviceName2)) {
            if (device1.isBind() && !device2.isBind()) {
                return -1;
            }
            if (!device1.isBind() && device2.isBind()) {
                return 1;
            }
            if (device1.isBind() && device2.isBind()) {
                if (device1.isOnline() && !device2.isOnline()) {
                    return -1;
                }
                if (!device1.isOnline() && device2.isOnline()) {
                    return 1;
                }
            }
        }
        // Every other case ties, so a stable sort such as List.sort keeps these entries in their
        // input order.
        return 0;
    }

    /**
     * The prefix match is case-sensitive, so "xftj_A" gets no priority.
     */
    static boolean isOwnDevice(String val) {
        if (val != null) {
            return val.startsWith("XFTJ_");
        }
        return false;
    }
}
