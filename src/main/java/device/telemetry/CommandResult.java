package device.telemetry;

/** Parsed command result or device error event. */
public final class CommandResult {
  private final int resultCode;
  private final String resultMessage;

  CommandResult(int resultCode, String resultMessage) {
    this.resultCode = resultCode;
    // The message is null when the report has no message field.
    this.resultMessage = resultMessage;
  }
}
