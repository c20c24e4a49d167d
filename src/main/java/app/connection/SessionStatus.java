package app.connection;

/** Status of a device session, from idle through ready to disconnecting. */
public enum SessionStatus {
    IDLE,
    CONNECTING,
    BINDING_REQUIRED,
    READY,
    DISCONNECTING,
    ERROR
}
