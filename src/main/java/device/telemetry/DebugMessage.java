package device.telemetry;

/** Parsed device debug log message. */
public final class DebugMessage {
  private final String message;

  DebugMessage(String message) {
    // When TlvParser builds it, the message is never empty.
    this.message = message;
  }
}
