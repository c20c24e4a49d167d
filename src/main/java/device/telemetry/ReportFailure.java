/*
 * Records a failed report: TelemetryDispatcher passes the frame's command as category and its seq
 * id as detail.
 */
package device.telemetry;

/** Failure emitted while processing a device report. */
public final class ReportFailure {
  private final int category;
  private final int detail;
  private final String errorMessage;
  private final Throwable cause;

  ReportFailure(int category, int detail, String errorMessage, Throwable cause) {
    this.category = category;
    this.detail = detail;
    this.errorMessage = errorMessage;
    this.cause = cause;
  }
}
