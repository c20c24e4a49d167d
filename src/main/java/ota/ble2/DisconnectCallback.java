package ota.ble2;

/**
 * Result of leaving the H1's Wi-Fi hotspot.
 */
public interface DisconnectCallback {
    void onDisconnected();

    void onDisconnectFailed();
}
