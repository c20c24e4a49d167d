package app.connection;

/**
 * Events of a V2 ring connection attempt, each with the session it concerns (null when the
 * attempt failed before a session existed).
 */
public interface DeviceStateListener {
    void onConnecting(TransferSession session);

    void onDisconnected(TransferSession session);

    void onError(TransferSession session, String code, Throwable error);

    void onConnected(TransferSession session);

    void onConnectFailed(TransferSession session, int pulses);
}
