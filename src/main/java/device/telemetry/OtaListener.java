package device.telemetry;

import app.ota.OtaStatus;

/** Listener for OTA status reports on the telemetry channel. */
public interface OtaListener {
  /**
   * Gets each parsed OTA status. The dispatcher swallows any RuntimeException thrown here.
   */
  void onOta(OtaStatus status);
}
