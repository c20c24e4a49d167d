package device.telemetry;

/** Listener for device status reports on the telemetry channel. */
public interface RouteRequest {
  /**
   * Gets each parsed device status. The dispatcher swallows any RuntimeException thrown here.
   */
  void onDeviceStatus(DeviceStatus status);
}
