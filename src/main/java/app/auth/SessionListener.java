package app.auth;

/**
 * Callbacks for session events: received keys and names, bind and revoke
 * notifications, and disconnects.
 */
public interface SessionListener {

    /** Returns the current device serial number. */
    String getDeviceSn();

    /** Returns a stored communication key for this id, or {@code null}. */
    byte[] loadKey(String keyId);

    /** Called when an AES key has been received. Does nothing by default. */
    default void onKeyReceived(String devSn, byte[] aesKey) {
    }

    /**
     * Derives the communication key.
     *
     * @return the communication key, or {@code null} if it cannot be derived
     */
    byte[] deriveKey(String devSn, String sessionToken);

    /** Called when the device's name arrives. */
    default void onNameReceived(String devSn, String name) {
        // no-op by default
    }

    /**
     * Called for an established session. The default forwards the key event
     * and saves the communication key.
     */
    default void onHandshake(String devSn, String keyId, byte[] aesKey, byte[] communicationKey) {
        onKeyReceived(devSn, aesKey);
        saveKey(devSn, keyId, communicationKey);
    }

    /** Called when a key has been bound. */
    default void onBound(String devSn, String keyId, byte[] communicationKey) {
        // no-op by default
    }

    /** Called when the connection/session has been torn down. */
    default void onDisconnected(String devSn) {
        // no-op by default
    }

    /** Called when the device revokes its bind. */
    default void onRevoked(String devSn, String keyId) {
        // no-op by default
    }

    /** Called to persist / notify a communication key. */
    void saveKey(String devSn, String keyId, byte[] communicationKey);
}
