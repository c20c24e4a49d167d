/*
 * Contract for driving a transfer session through its connection states and sending a SessionState
 * snapshot to registered listeners on each change.
 */
package transfer.session;

import app.connection.TransferSession;

public interface TransferController {
    enum State {
        IDLE,
        PAUSING_BLE,
        OPENING_DEVICE_AP,
        JOINING_DEVICE_NETWORK,
        CONNECTING_TRANSPORT,
        AUTHENTICATING,
        WIFI_ACTIVE,
        STOPPING,
        WIFI_INTERRUPTED,
        FAILED
    }

    interface Listener {
        void onStateChanged(SessionState state);
    }

    /**
     * Returns a CancelHandle for the session just started.
     */
    CancelHandle start(TransferSession transferSession);

    SessionState getState();

    void registerListener(Listener listener);

    void unregisterListener(Listener listener);
}
