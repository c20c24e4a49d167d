/*
 * Holds the optional fields of a status report, each null when its TLV field was absent.
 * chargingCode keeps the raw byte beside the mapped chargingState, so an unmapped code still shows
 * its value next to UNKNOWN.
 */
package device.telemetry;

/** Device status snapshot parsed from a status report. */
public final class DeviceStatus {
  private final Integer batteryPercent;
  private final Long uptimeMs;
  private final ChargingState chargingState;
  private final Integer chargingCode;

  DeviceStatus(
      Integer batteryPercent, Long uptimeMs, ChargingState chargingState, Integer chargingCode) {
    this.batteryPercent = batteryPercent;
    this.uptimeMs = uptimeMs;
    this.chargingState = chargingState;
    this.chargingCode = chargingCode;
  }

  public Integer getBatteryPercent() {
    return batteryPercent;
  }

  public ChargingState getChargingState() {
    return chargingState;
  }

  public Integer getChargingCode() {
    return chargingCode;
  }

  public Long getUptimeMs() {
    return uptimeMs;
  }
}
