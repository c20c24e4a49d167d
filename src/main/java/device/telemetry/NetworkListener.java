package device.telemetry;

/** Listener for network status reports on the telemetry channel. */
public interface NetworkListener {
  /**
   * Gets each parsed network status. The dispatcher swallows any RuntimeException thrown here.
   */
  void onNetwork(NetworkStatus status);
}
