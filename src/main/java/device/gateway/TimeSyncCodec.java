/*
 * Encodes and decodes time-sync payloads as TLV fields. Type 7 carries an unsigned 64-bit
 * millisecond timestamp, and type 8 carries a signed 16-bit timezone offset in minutes, high byte
 * first. decode also needs a type-1 result code of zero. Each field must appear exactly once, and
 * any failure throws ProtocolException.
 */
package device.gateway;

import frame.ProtocolException;
import frame.TlvEncoder;
import frame.TlvField;
import frame.TlvParser;
import frame.UnsignedBytes;

import java.util.List;
import java.util.Locale;

public final class TimeSyncCodec {

    public static TimeSyncResult decode(byte[] responseValue) {
        List<TlvField> fields = TlvParser.parse(responseValue);
        // The result code is checked before the other fields are looked up, so a failing response
        // reports its code (for example 0x0102) even when they are absent.
        int resultCode = decodeUint16(findSingleField(fields, 1, "result_code"), "result_code");
        if (resultCode != 0) {
            throw new ProtocolException(String.format(Locale.US, "TimeSync failed result_code=0x%04X", resultCode));
        }
        long timestampMs = UnsignedBytes.readUint64(findSingleField(fields, 7, "timestamp_ms"));
        int timezoneOffsetMinutes = decodeInt16(findSingleField(fields, 8, "timezone_offset_min"));
        return new TimeSyncResult(resultCode, timestampMs, timezoneOffsetMinutes);
    }

    public static byte[] encode(long timestampMs, int timezoneOffsetMinutes) {
        // Negative timestamps are rejected, as are offsets outside -32768..32767; -480 fits.
        if (timestampMs < 0L) {
            throw new ProtocolException("timestampMs must be non-negative");
        }
        if (timezoneOffsetMinutes < Short.MIN_VALUE || timezoneOffsetMinutes > Short.MAX_VALUE) {
            throw new ProtocolException("timezoneOffsetMinutes must fit int16");
        }
        return TlvEncoder.encode(
                TlvField.of(7, UnsignedBytes.writeUint64(timestampMs)),
                TlvField.of(8, encodeInt16(timezoneOffsetMinutes))
        );
    }

    private static byte[] encodeInt16(int value) {
        // Writes two's complement high byte first; -60 becomes 0xFF, 0xC4.
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }

    public static int decodeInt16(byte[] bytes) {
        if (bytes == null || bytes.length != 2) {
            throw new ProtocolException("invalid int16");
        }
        // The short cast restores the sign: 0xFF, 0xC4 is 65476, which becomes -60.
        return (short) ((((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF)));
    }

    /**
     * Scans every field, so a second field with the same id throws even after the first was found.
     */
    private static byte[] findSingleField(List<TlvField> fields, int type, String name) {
        byte[] value = null;
        for (TlvField field : fields) {
            if (field.getId() != type) {
                continue;
            }
            if (value != null) {
                throw new ProtocolException("duplicate " + name);
            }
            value = field.getValue();
        }
        if (value == null) {
            throw new ProtocolException(name + " is required");
        }
        return value;
    }

    private static int decodeUint16(byte[] value, String name) {
        if (value.length != 2) {
            throw new ProtocolException(name + " must be uint16");
        }
        // Unsigned: 0xFF, 0xFF gives 65535.
        return ((value[0] & 0xFF) << 8) | (value[1] & 0xFF);
    }

    /**
     * Built only by decode, so its result code is always 0.
     */
    public static final class TimeSyncResult {
        private final int resultCode;
        private final long timestampMs;
        private final int timezoneOffsetMinutes;

        private TimeSyncResult(int resultCode, long timestampMs, int timezoneOffsetMinutes) {
            this.resultCode = resultCode;
            this.timestampMs = timestampMs;
            this.timezoneOffsetMinutes = timezoneOffsetMinutes;
        }

    }
}
