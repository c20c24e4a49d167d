/*
 * Wraps one decoded telemetry report with its kind, the frame's command and seq id, its session id
 * and a sequence number. Each static factory fixes the kind that matches its payload type. The
 * private constructor rejects a null kind or payload, so every instance carries both.
 */
package device.telemetry;

import app.ota.OtaStatus;

import com.ralvafen.hardware.v2.recording.RecordingStatus;

/** Immutable telemetry event dispatched to event listeners. */
public final class DeviceEvent {
  /**
   * Each constant is used by exactly one factory below.
   */
  public enum EventKind {
    DEVICE_STATUS,
    RECORDING_STATUS,
    RECORD_MARK,
    NETWORK_STATUS,
    OTA_STATUS,
    DEVICE_ERROR,
    DEBUG_INFO
  }

  private final EventKind kind;
  private final int cmd;
  private final int seqId;
  private final long sessionId;
  /**
   * TelemetryDispatcher assigns this through nextSequence, which restarts at 1 whenever the
   * session id changes, so it orders events only within one session.
   */
  private final long sequence;
  /**
   * Its runtime type follows the kind, for example DeviceStatus for DEVICE_STATUS and
   * CommandResult for DEVICE_ERROR.
   */
  private final Object payload;

  private DeviceEvent(
      EventKind kind, int cmd, int seqId, long sessionId, long sequence, Object payload) {
    // A null payload throws IllegalArgumentException here; inside handleReport that is caught and
    // reported as a failure after the typed listeners have already run.
    if (kind == null || payload == null) {
      throw new IllegalArgumentException("kind/value required");
    }
    this.kind = kind;
    this.cmd = cmd;
    this.seqId = seqId;
    this.sessionId = sessionId;
    this.sequence = sequence;
    this.payload = payload;
  }

  public static DeviceEvent deviceStatus(
      int cmd, int seqId, long sessionId, long sequence, DeviceStatus value) {
    return new DeviceEvent(EventKind.DEVICE_STATUS, cmd, seqId, sessionId, sequence, value);
  }

  public static DeviceEvent recordingStatus(
      int cmd, int seqId, long sessionId, long sequence, RecordingStatus value) {
    return new DeviceEvent(EventKind.RECORDING_STATUS, cmd, seqId, sessionId, sequence, value);
  }

  public static DeviceEvent recordMark(
      int cmd, int seqId, long sessionId, long sequence, RecordMark value) {
    return new DeviceEvent(EventKind.RECORD_MARK, cmd, seqId, sessionId, sequence, value);
  }

  public static DeviceEvent networkStatus(
      int cmd, int seqId, long sessionId, long sequence, NetworkStatus value) {
    return new DeviceEvent(EventKind.NETWORK_STATUS, cmd, seqId, sessionId, sequence, value);
  }

  public static DeviceEvent otaStatus(
      int cmd, int seqId, long sessionId, long sequence, OtaStatus value) {
    return new DeviceEvent(EventKind.OTA_STATUS, cmd, seqId, sessionId, sequence, value);
  }

  /**
   * handleReport uses this factory for command result reports, command 2564.
   */
  public static DeviceEvent deviceError(
      int cmd, int seqId, long sessionId, long sequence, CommandResult value) {
    return new DeviceEvent(EventKind.DEVICE_ERROR, cmd, seqId, sessionId, sequence, value);
  }

  public static DeviceEvent debugInfo(
      int cmd, int seqId, long sessionId, long sequence, DebugMessage value) {
    return new DeviceEvent(EventKind.DEBUG_INFO, cmd, seqId, sessionId, sequence, value);
  }
}
