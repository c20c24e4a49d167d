/*
 * Callbacks for a device operation's outcome text or the device's info.
 */
package app.tellador;

import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;

public interface DeviceInfoListener {
    void onOperationResult(String operation, String errInfo);
    void onDeviceInfo(A1DeviceInfo deviceInfo);
}
