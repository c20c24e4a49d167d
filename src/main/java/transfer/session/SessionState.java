/*
 * Immutable snapshot of a transfer session. It holds the controller state, readiness flags for
 * BLE, access point, authentication and transport, and the device name. It also holds interrupted,
 * paused and stopping flags. TransferController.getState returns this type, and listeners receive
 * it on each change.
 */
package transfer.session;

public final class SessionState {
    private final TransferController.State state;
    private final boolean bleReady;
    private final boolean apReady;
    private final boolean authenticated;
    private final boolean transportReady;
    private final String deviceName;
    private final boolean interrupted;
    private final boolean paused;
    private final boolean stopping;

    public SessionState(TransferController.State state, boolean bleReady, boolean apReady,
                        boolean authenticated, boolean transportReady, String deviceName, boolean interrupted,
                        boolean paused, boolean stopping) {
        // A null state becomes IDLE and a null device name becomes an empty string, so getState
        // never returns null.
        this.state = state == null ? TransferController.State.IDLE : state;
        this.bleReady = bleReady;
        this.apReady = apReady;
        this.authenticated = authenticated;
        this.transportReady = transportReady;
        this.deviceName = deviceName == null ? "" : deviceName;
        this.interrupted = interrupted;
        this.paused = paused;
        this.stopping = stopping;
    }

    public TransferController.State getState() {
        return state;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isBleReady() {
        return bleReady;
    }

    public boolean isTransportReady() {
        return transportReady;
    }

    public boolean isApReady() {
        return apReady;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

}
