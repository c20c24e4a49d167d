package app.auth;

/**
 * Pure (Android-free) state machine for the pairing flow. Every transition is
 * driven by an explicit event; a transition from an unexpected state throws
 * {@link IllegalStateException}, and an invalid bind state moves to
 * {@link ConnectionState#ERROR}.
 *
 * <p>Thread-safe: all transitions are synchronized so a worker thread and the
 * caller can both drive the flow safely.
 */
public final class ConnectionStateMachine {

    private boolean secure;
    private ConnectionState state = ConnectionState.DISCONNECTED;

    /** @return {@code true} only when {@link #getState()} is {@link ConnectionState#ACTIVE} (thread-safe). */
    public synchronized boolean isActive() {
        return state == ConnectionState.ACTIVE;
    }

    /** @return the current lifecycle state. */
    public synchronized ConnectionState getState() {
        return state;
    }

    /** Moves {@code BINDING} -> {@code ACTIVE}. */
    public synchronized void completeBinding() {
        requireState(ConnectionState.BINDING);
        state = ConnectionState.ACTIVE;
    }

    private void requireState(ConnectionState expected) {
        if (state != expected) {
            throw new IllegalStateException("expected " + expected + ", was " + state);
        }
    }

    /** Moves {@code BINDING_REQUIRED} -> {@code BINDING}. */
    public synchronized void startBinding() {
        requireState(ConnectionState.BINDING_REQUIRED);
        state = ConnectionState.BINDING;
    }

    /** Signals that the transport connection has been established. */
    public synchronized void onConnected() {
        if (state == ConnectionState.DISCONNECTED || state == ConnectionState.CONNECTING) {
            state = secure ? ConnectionState.ACTIVE : ConnectionState.HANDSHAKING;
        } else {
            throw new IllegalStateException("connection not expected in " + state);
        }
    }

    /** Marks an active connection attempt. */
    public synchronized void beginConnect() {
        requireState(ConnectionState.DISCONNECTED);
        state = ConnectionState.CONNECTING;
    }

    /** Resets to the disconnected state. */
    public synchronized void disconnect() {
        state = ConnectionState.DISCONNECTED;
    }

    /** Enters the protocol error state. */
    public synchronized void fail() {
        state = ConnectionState.ERROR;
    }

    /** Moves {@code HANDSHAKING} -> {@code BINDING_REQUIRED}. */
    public synchronized void finishHandshake() {
        requireState(ConnectionState.HANDSHAKING);
        state = ConnectionState.BINDING_REQUIRED;
    }

    /**
     * Applies the bind state reported after the handshake.
     *
     * @param bindState 0 unbound, 1 binding required, 2 active, 3 locked
     */
    public synchronized void applyBindState(int bindState) {
        requireState(ConnectionState.HANDSHAKING);
        switch (bindState) {
            case 0:
                state = ConnectionState.UNBOUND;
                break;
            case 1:
                state = ConnectionState.BINDING_REQUIRED;
                break;
            case 2:
                state = ConnectionState.ACTIVE;
                break;
            case 3:
                state = ConnectionState.LOCKED;
                break;
            default:
                state = ConnectionState.ERROR;
                throw new IllegalArgumentException("invalid bindState: " + bindState);
        }
    }

    /** Moves {@code HANDSHAKING} -> {@code BINDING_REQUIRED}. */
    public synchronized void awaitBinding() {
        requireState(ConnectionState.HANDSHAKING);
        state = ConnectionState.BINDING_REQUIRED;
    }

    /** Sets whether a new connection goes straight to {@link ConnectionState#ACTIVE}. */
    public synchronized void setSecure(boolean secure) {
        this.secure = secure;
    }
}
