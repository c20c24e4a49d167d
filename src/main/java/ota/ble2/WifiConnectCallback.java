package ota.ble2;

import java.net.Socket;

/**
 * Events of joining the H1's Wi-Fi hotspot: joined (with a socket bound to that network), failed,
 * plus Wi-Fi state and connection changes reported by the system.
 */
public interface WifiConnectCallback {
    void onConnectFailed(String errorMessage);

    void onConnectSuccess(String ssid, Socket socket);

    void onNetworkCallback(String message);

    void onWifiStateChanged(boolean enabled);

    void onConnectionStateChanged(boolean isConnected, String ssid);

    void onWifiDisabled();
}
