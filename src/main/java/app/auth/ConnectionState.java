package app.auth;

/**
 * The states of {@link ConnectionStateMachine}.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    HANDSHAKING,
    UNBOUND,
    BINDING_REQUIRED,
    BINDING,
    ACTIVE,
    LOCKED,
    ERROR
}
