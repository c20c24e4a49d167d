/*
 * Mutable holder for the device status that RingAuthRepository.connectDevice passes to its
 * ConnectCallback. When the service returns no body, a fresh instance is passed instead, so
 * compensationCount is 0, firstActive is false and every string field is null. Callers can use the
 * setters to build or adjust an instance themselves.
 */
package ring.device;

import java.io.Serializable;

/**
 * Device status information returned when connecting a device.
 */
public final class DeviceInfo implements Serializable {
    private int compensationCount;
    private String grantDescription;
    private String ownerUserId;
    private String deviceStatus;
    private boolean firstActive;

    public int getCompensationCount() { return compensationCount; }

    public String getGrantDescription() { return grantDescription; }

    public String getOwnerUserId() { return ownerUserId; }

    public String getDeviceStatus() { return deviceStatus; }

    public boolean isFirstActive() { return firstActive; }

    public void setCompensationCount(int compensationCount) { this.compensationCount = compensationCount; }

    public void setGrantDescription(String grantDescription) { this.grantDescription = grantDescription; }

    public void setOwnerUserId(String ownerUserId) { this.ownerUserId = ownerUserId; }

    public void setDeviceStatus(String deviceStatus) { this.deviceStatus = deviceStatus; }

    public void setFirstActive(boolean firstActive) { this.firstActive = firstActive; }
}
