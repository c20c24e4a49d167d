package ota.ble2;

/**
 * State of the command socket to the H1: connected, dropped by the device or the network, failed
 * to connect, or closed by the app.
 */
public interface ConnectionStateListener {
    void onConnected();

    void onSocketDisconnected();

    void onSocketConnectFailed(String error);

    void onSocketClosed();
}
