package device.telemetry;

/** Listener for record mark reports on the telemetry channel. */
public interface RecordMarkListener {
  /**
   * Gets each parsed record mark. The dispatcher swallows any RuntimeException thrown here.
   */
  void onRecordMark(RecordMark mark);
}
