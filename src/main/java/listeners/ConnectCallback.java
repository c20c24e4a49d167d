package listeners;

/**
 * Called once the Bluetooth link to the device is up.
 */
public interface ConnectCallback {
    void onConnected();
}
