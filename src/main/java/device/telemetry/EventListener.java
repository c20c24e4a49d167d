package device.telemetry;

/** Listener for every decoded telemetry report as one generic event. */
public interface EventListener {
  /**
   * Gets each event after the typed listeners. The dispatcher swallows any RuntimeException thrown
   * here.
   */
  void onEvent(DeviceEvent event);
}
