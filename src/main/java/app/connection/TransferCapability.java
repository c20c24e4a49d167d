package app.connection;

/** What a device session can transfer files over. */
public enum TransferCapability {
    WIFI_TRANSFER
}
