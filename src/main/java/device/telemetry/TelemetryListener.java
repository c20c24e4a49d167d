package device.telemetry;

/** Listener for decode failures, command results, and debug messages. */
public interface TelemetryListener {
  /**
   * Gets parse errors and reports that carry the wrong op code or serializer.
   */
  void onFailure(ReportFailure failure);

  void onCommandResult(CommandResult result);

  void onDebugInfo(DebugMessage message);
}
