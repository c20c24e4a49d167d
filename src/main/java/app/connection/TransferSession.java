package app.connection;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * One session with a connected device: who the device is, which protocol it speaks, the session's
 * status and what it can transfer over.
 */
public final class TransferSession {
    private final String sessionId;
    private final String deviceId;
    private final String name;
    private final String address;
    private final String protocolVersion;
    private final String connectionType;
    private final SessionStatus status;
    private final Set<TransferCapability> capabilities;

    public TransferSession(String sessionId, String deviceId, String name, String address, String protocolVersion,
                           String connectionType, SessionStatus status,
                           Set<TransferCapability> capabilities) {
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.name = name;
        this.address = address;
        this.protocolVersion = protocolVersion;
        this.connectionType = connectionType;
        this.status = status;
        this.capabilities = capabilities == null || capabilities.isEmpty()
                ? Collections.<TransferCapability>emptySet()
                : Collections.unmodifiableSet(EnumSet.copyOf(capabilities));
    }

    public String getId() { return sessionId; }

    public String getSessionId() { return sessionId; }

    public String getKey() { return sessionId; }

    public String getDeviceId() { return deviceId; }

    /** The credential the session was opened with: the device's serial number. */
    public String getCredential() { return deviceId; }

    /** The device's serial number, which is its device id. */
    public String getSerialNumber() { return deviceId; }

    public String getName() { return name; }

    public String getAddress() { return address; }

    public String getProtocol() { return protocolVersion; }

    public String getProtocolVersion() { return protocolVersion; }

    public String getVersion() { return protocolVersion; }

    public String getConnectionType() { return connectionType; }

    public SessionStatus getStatus() { return status; }

    public Set<TransferCapability> getCapabilities() { return capabilities; }
}
