/*
 * Routes incoming frames by command id. handleReport checks the type and framing, assigns a
 * per-session sequence number, and parses the payload with TlvParser or RecordingProtocol. It then
 * notifies the matching typed listeners before the generic event listeners. Listener lists are
 * copy-on-write, so handles can be closed during dispatch, and runtime exceptions from parsing
 * become ReportFailure callbacks to telemetry listeners.
 */
package device.telemetry;

import app.ota.OtaStatus;

import com.ralvafen.hardware.v2.recording.RecordingProtocol;
import com.ralvafen.hardware.v2.recording.RecordingStatus;

import frame.Frame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Decodes supported device reports and fans them out to typed status callbacks. */
public final class TelemetryDispatcher {
  /**
   * Iteration over these lists works on a snapshot, so a listener that closes its handle
   * mid-dispatch doesn't disturb the loop.
   */
  private final List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
  private final List<RouteRequest> statusListeners = new CopyOnWriteArrayList<>();
  private final List<RecordingListener> recordingListeners = new CopyOnWriteArrayList<>();
  private final List<RecordMarkListener> markListeners = new CopyOnWriteArrayList<>();
  private final List<NetworkListener> networkListeners = new CopyOnWriteArrayList<>();
  private final List<OtaListener> otaListeners = new CopyOnWriteArrayList<>();
  /**
   * Receives command results, debug messages and every ReportFailure.
   */
  private final List<TelemetryListener> infoListeners = new CopyOnWriteArrayList<>();
  /**
   * sequenceCounter and lastSessionId are read and written only inside synchronized nextSequence.
   */
  private long sequenceCounter;
  /**
   * Any first session id other than Long.MIN_VALUE triggers a reset, and the counter starts at 0
   * either way.
   */
  private long lastSessionId = Long.MIN_VALUE;

  /**
   * Must list the same commands as the switch in handleReport; a command missing here is refused
   * with false before it is parsed.
   */
  private static boolean isSupportedType(int cmd) {
    switch (cmd) {
      case 771:
      case 1283:
      case 1288:
      case 2051:
      case 2308:
      case 2564:
      case 2565:
        return true;
      default:
        return false;
    }
  }

  private static <T> OnceCloseable addListener(
      List<T> listeners, T listener, String name) {
    if (listener == null) {
      throw new IllegalArgumentException(name + " required");
    }
    listeners.add(listener);
    // List.remove drops only the first equal element, so a listener registered twice needs both of
    // its handles closed.
    return OnceCloseable.runOnce(() -> listeners.remove(listener));
  }

  private void dispatchFailure(Frame frame, String message, Throwable cause) {
    ReportFailure failure =
        new ReportFailure(frame.getCmd(), frame.getSeqId(), message, cause);
    // The message may be null when the caught exception had none.
    forEachSafely(infoListeners, listener -> listener.onFailure(failure));
  }

  private void dispatchEvent(DeviceEvent event) {
    forEachSafely(eventListeners, listener -> listener.onEvent(event));
  }

  private static <T> void forEachSafely(List<T> listeners, Notifier<T> notifier) {
    for (T listener : listeners) {
      try {
        // Only RuntimeException is caught, so one failing listener doesn't stop the others from
        // being notified.
        notifier.accept(listener);
      } catch (RuntimeException ignored) {
      }
    }
  }

  /**
   * Example: session 7 gives 1, 2, 3; session 8 then gives 1; a return to session 7 restarts at 1
   * rather than continuing at 4.
   */
  private synchronized long nextSequence(long sessionId) {
    if (lastSessionId != sessionId) {
      lastSessionId = sessionId;
      sequenceCounter = 0;
    }
    sequenceCounter++;
    return sequenceCounter;
  }

  /**
   * Decodes a complete NOTIFY frame from any supported telemetry report type.
   *
   * @return true if the command is a telemetry type and was consumed.
   */
  public boolean handleReport(Frame frame, long sessionId) {
    // Returning false leaves null or unsupported frames for the caller to route elsewhere.
    if (frame == null || !isSupportedType(frame.getCmd())) {
      return false;
    }
    // Reports must arrive as notifications (op code 3) with TLV serialization (2).
    if (frame.getOpCode() != 3
        || frame.getSerializer() != 2) {
      // Returns true because the type is recognized: the frame counts as consumed and surfaces
      // only as a failure.
      dispatchFailure(frame, "recognized report requires notification TLV", null);
      return true;
    }
    try {
      // The number is taken before parsing, so a payload that fails to parse still uses one up and
      // leaves a gap in the session's sequence.
      long sequence = nextSequence(sessionId);
      switch (frame.getCmd()) {
        case 771:
          DeviceStatus status = TlvParser.parseDeviceStatus(frame.getPayload());
          // In every case, typed listeners run before the generic event is built and dispatched.
          forEachSafely(statusListeners, listener -> listener.onDeviceStatus(status));
          dispatchEvent(DeviceEvent.deviceStatus(
              frame.getCmd(), frame.getSeqId(), sessionId, sequence, status));
          return true;
        case 1283:
          RecordingStatus recording = RecordingProtocol.parseStatusOnly(frame.getPayload());
          forEachSafely(recordingListeners, listener -> listener.onRecording(recording));
          dispatchEvent(DeviceEvent.recordingStatus(
              frame.getCmd(), frame.getSeqId(), sessionId, sequence, recording));
          return true;
        case 1288:
          RecordMark mark = TlvParser.parseRecordMark(frame.getPayload());
          forEachSafely(markListeners, listener -> listener.onRecordMark(mark));
          dispatchEvent(DeviceEvent.recordMark(
              frame.getCmd(), frame.getSeqId(), sessionId, sequence, mark));
          return true;
        case 2051:
          NetworkStatus network = TlvParser.parseNetworkStatus(frame.getPayload());
          forEachSafely(networkListeners, listener -> listener.onNetwork(network));
          dispatchEvent(DeviceEvent.networkStatus(
              frame.getCmd(), frame.getSeqId(), sessionId, sequence, network));
          return true;
        case 2308:
          OtaStatus ota = TlvParser.parseOtaStatus(frame.getPayload());
          forEachSafely(otaListeners, listener -> listener.onOta(ota));
          dispatchEvent(DeviceEvent.otaStatus(
              frame.getCmd(), frame.getSeqId(), sessionId, sequence, ota));
          return true;
        case 2564:
          CommandResult result = TlvParser.parseCommandResult(frame.getPayload());
          // Command results reach telemetry listeners and are published as DEVICE_ERROR events.
          forEachSafely(infoListeners, listener -> listener.onCommandResult(result));
          dispatchEvent(DeviceEvent.deviceError(
              frame.getCmd(), frame.getSeqId(), sessionId, sequence, result));
          return true;
        case 2565:
          DebugMessage message = TlvParser.parseDebugInfo(frame.getPayload());
          forEachSafely(infoListeners, listener -> listener.onDebugInfo(message));
          dispatchEvent(DeviceEvent.debugInfo(
              frame.getCmd(), frame.getSeqId(), sessionId, sequence, message));
          return true;
        // Reached only if isSupportedType accepts a command this switch lacks; a sequence number
        // is already used by then.
        default:
          return false;
      }
    } catch (RuntimeException ex) {
      // Listener exceptions are caught inside forEachSafely, so this catches runtime exceptions
      // from parsing or event construction, and the frame still counts as consumed.
      dispatchFailure(frame, ex.getMessage(), ex);
      return true;
    }
  }

  /** Registers a lifecycle-scoped device-status listener. */
  public OnceCloseable addDeviceStatusListener(RouteRequest listener) {
    return addListener(statusListeners, listener, "listener");
  }

  /** Registers a lifecycle-scoped recording-status listener. */
  public OnceCloseable addRecordingListener(RecordingListener listener) {
    return addListener(recordingListeners, listener, "listener");
  }

  /** Registers a lifecycle-scoped OTA status listener. */
  public OnceCloseable addOtaListener(OtaListener listener) {
    return addListener(otaListeners, listener, "listener");
  }

  /** Registers a lifecycle-scoped record-mark listener. */
  public OnceCloseable addRecordMarkListener(RecordMarkListener listener) {
    return addListener(markListeners, listener, "listener");
  }

  /** Registers a lifecycle-scoped network-status listener. */
  public OnceCloseable addNetworkListener(NetworkListener listener) {
    return addListener(networkListeners, listener, "listener");
  }

  /** Registers a lifecycle-scoped listener for command results, debug reports and failures. */
  public OnceCloseable addTelemetryListener(TelemetryListener listener) {
    return addListener(infoListeners, listener, "listener");
  }

  /** Registers a lifecycle-scoped generic device-event listener. */
  public OnceCloseable addEventListener(EventListener listener) {
    return addListener(eventListeners, listener, "listener");
  }

  /**
   * accept declares no checked exceptions, so only unchecked ones can leave it.
   */
  private interface Notifier<T> {
    void accept(T listener);
  }
}
