/*
 * Turns TLV payload bytes into telemetry value objects. Each parse method splits the payload with
 * frame.TlvParser, looks up fields by numeric id, and validates them with shared helpers that
 * throw ProtocolException on a missing required field, a repeated id or a wrong length. Field ids
 * a method doesn't ask for are ignored. OTA status is handed to OtaResponseParser.
 */
package device.telemetry;

import app.ota.OtaResponseParser;
import app.ota.OtaStatus;

import frame.TlvField;
import frame.ProtocolException;
import frame.UnsignedBytes;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** Parser for device telemetry-report TLV payloads. */
public final class TlvParser {

  /** Parses result code and message fields into a command result. */
  public static CommandResult parseCommandResult(byte[] value) {
    List<TlvField> fields = frame.TlvParser.parse(value);
    // result_code must be exactly two bytes, while the message is optional and stays null when
    // absent.
    int resultCode = readUint16(requireField(fields, 1, "result_code"),
        "result_code");
    byte[] message = findField(fields, 2);
    return new CommandResult(
        resultCode, message == null ? null : decodeRequiredString(message, "message"));
  }

  /** Parses debug info report fields into one debug message. */
  public static DebugMessage parseDebugInfo(byte[] value) {
    List<TlvField> fields = frame.TlvParser.parse(value);
    String message = decodeRequiredString(
        requireField(fields, 2570, "debug_message"), "debug_message");
    // decodeRequiredString accepts zero bytes as present, so an empty message is rejected
    // separately here.
    if (message.isEmpty()) {
      throw new ProtocolException("debug_message is empty");
    }
    return new DebugMessage(message);
  }

  /** Parses device status report fields into a status snapshot. */
  public static DeviceStatus parseDeviceStatus(byte[] value) {
    List<TlvField> fields = frame.TlvParser.parse(value);
    byte[] battery = findField(fields, 6);
    byte[] uptime = findField(fields, 772);
    byte[] charging = findField(fields, 775);
    Integer batteryPercent = battery == null ? null : readUint8(battery, "battery_percent");
    // A uint8 can't be negative, so rejecting values above 100 leaves the range 0 to 100.
    if (batteryPercent != null && batteryPercent > 100) {
      throw new ProtocolException("invalid battery_percent");
    }
    // The length check for uptime is left to UnsignedBytes.readUint32, unlike the local readers.
    Long uptimeMs = uptime == null ? null : UnsignedBytes.readUint32(uptime);
    Integer chargingCode = charging == null ? null : readUint8(charging, "charging_state");
    // Unmapped codes become UNKNOWN while chargingCode keeps the raw value, so code 7 yields
    // UNKNOWN and 7.
    ChargingState chargingState = chargingCode == null ? null : ChargingState.fromCode(chargingCode);
    return new DeviceStatus(batteryPercent, uptimeMs, chargingState, chargingCode);
  }

  /** Parses network status report fields into connection state. */
  public static NetworkStatus parseNetworkStatus(byte[] value) {
    List<TlvField> fields = frame.TlvParser.parse(value);
    // Only network_state is required; ip_addr and tcp_port become null when their fields are
    // absent.
    int stateCode = readUint8(
        requireField(fields, 2056, "network_state"), "network_state");
    byte[] ip = findField(fields, 2054);
    byte[] port = findField(fields, 2055);
    Integer tcpPort = port == null ? null : readUint16(port, "tcp_port");
    // The raw state code is kept next to the enum, so an unmapped code is not lost.
    return new NetworkStatus(
        NetworkState.fromCode(stateCode),
        stateCode,
        ip == null ? null : decodeRequiredString(ip, "ip_addr"),
        tcpPort);
  }

  /** Parses OTA status report fields. */
  public static OtaStatus parseOtaStatus(byte[] value) {
    return OtaResponseParser.parseStatus(value);
  }

  /** Parses record mark report fields. */
  public static RecordMark parseRecordMark(byte[] value) {
    List<TlvField> fields = frame.TlvParser.parse(value);
    String recordFileId = decodeRequiredString(
        requireField(fields, 1285, "record_file_id"),
        "record_file_id");
    long positionMs = UnsignedBytes.readUint64(
        requireField(fields, 1287, "position_ms"));
    // mark_count is optional, while record_file_id, position_ms and mark_source are required.
    byte[] markCount = findField(fields, 1288);
    Integer count = markCount == null ? null : readUint16(markCount, "mark_count");
    int sourceCode = readUint8(
        requireField(fields, 1290, "mark_source"), "mark_source");
    // As with the other enums, an unmapped source code becomes UNKNOWN and the raw code is passed
    // along.
    return new RecordMark(
        recordFileId, positionMs, count, MarkSource.fromCode(sourceCode), sourceCode);
  }

  private static byte[] requireField(List<TlvField> fields, int id, String name) {
    byte[] value = findField(fields, id);
    if (value == null) {
      throw new ProtocolException(name + " required");
    }
    return value;
  }

  /**
   * Scans every field instead of stopping at the first match so that a repeated id is caught;
   * asking for id 6 among ids 6, 772, 6 throws duplicate field 0x0006.
   */
  private static byte[] findField(List<TlvField> fields, int id) {
    byte[] value = null;
    for (TlvField field : fields) {
      if (field.getId() != id) {
        continue;
      }
      if (value != null) {
        throw new ProtocolException(String.format("duplicate field 0x%04X", id));
      }
      value = field.getValue();
    }
    return value;
  }

  /**
   * Callers in this class already pass non-null arrays here. Bytes are decoded as UTF-8, and
   * malformed sequences become replacement characters rather than throwing.
   */
  private static String decodeRequiredString(byte[] value, String name) {
    if (value == null) {
      throw new ProtocolException(name + " required");
    }
    return new String(value, StandardCharsets.UTF_8);
  }

  private static int readUint16(byte[] value, String name) {
    if (value == null || value.length != 2) {
      throw new ProtocolException(name + " must be uint16");
    }
    // Big-endian: bytes 0x01 0x02 give 258.
    return ((value[0] & 0xFF) << 8) | (value[1] & 0xFF);
  }

  private static int readUint8(byte[] value, String name) {
    if (value == null || value.length != 1) {
      throw new ProtocolException(name + " must be uint8");
    }
    // Masking keeps the value unsigned, so byte 0xC8 gives 200, which parseDeviceStatus then
    // rejects as a battery level.
    return value[0] & 0xFF;
  }
}
