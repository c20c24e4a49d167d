/*
 * Encodes log list and log pull requests as TLV fields and decodes their replies into LogPage and
 * LogPull. List replies carry parallel repeated fields that are matched by position: the i-th id,
 * name, type, size and optional timestamp form entry i. Bad field counts, wrong byte lengths and
 * empty strings raise ProtocolException. The LogInfo and LogPage constructors add range checks of
 * their own.
 */
package app.diagnostics;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import frame.ProtocolException;
import frame.TlvEncoder;
import frame.TlvField;
import frame.TlvParser;
import frame.UnsignedBytes;

public final class LogCodec {
    public static LogPage parseLogList(byte[] payload) {
        List<TlvField> list = TlvParser.parse(payload);
        // Status must occur exactly once and be 2 bytes long. Any nonzero status fails the whole
        // list before any entry is read.
        int status = readUint16(requireSingleField(list, 1));
        if (status != 0) {
            throw new ProtocolException("LogList failed: " + status);
        }
        long total = UnsignedBytes.readUint32(requireSingleField(list, 2567));
        List<byte[]> ids = collectFields(list, 2563);
        List<byte[]> names = collectFields(list, 2565);
        List<byte[]> types = collectFields(list, 2561);
        List<byte[]> sizes = collectFields(list, 2564);
        List<byte[]> timestamps = collectFields(list, 2566);
        // Every entry needs one of each field; the optional timestamps are either absent or present for all.
        if (ids.size() != names.size() || ids.size() != types.size() || ids.size() != sizes.size() || (!timestamps.isEmpty() && ids.size() != timestamps.size()) || ids.size() > total) {
            throw new ProtocolException("log list fields are not aligned");
        }
        ArrayList logs = new ArrayList();
        // Example: with 3 ids and no timestamps, every LogInfo gets a null timestamp. When
        // timestamps are present, entry i takes timestamps.get(i).
        for (int i = 0; i < ids.size(); i++) {
            logs.add(new LogInfo(readString(ids.get(i), "log_id"), readString(names.get(i), "log_name"), readUint8(types.get(i), "log_type"), UnsignedBytes.readUint64(sizes.get(i)), timestamps.isEmpty() ? null : Long.valueOf(UnsignedBytes.readUint64(timestamps.get(i)))));
        }
        return new LogPage(total, logs);
    }

    public static LogPull parseLogPull(byte[] payload) {
        List<TlvField> list = TlvParser.parse(payload);
        int status = readUint16(requireSingleField(list, 1));
        byte[] logSize = optionalField(list, 2564);
        // A nonzero status may omit log_size, which gives a LogPull with a null size. A success
        // must carry it.
        if (status == 0 && logSize == null) {
            throw new ProtocolException("LogPull success missing log_size");
        }
        return new LogPull(status, logSize == null ? null : Long.valueOf(UnsignedBytes.readUint64(logSize)));
    }

    public static byte[] buildLogListRequest(int page, int pageSize) {
        // Both values are sent as 16-bit fields, so each must be in 1..65535. Page 0 is rejected,
        // so pages count from 1.
        if (page < 1 || pageSize < 1 || page > 65535 || pageSize > 65535) {
            throw new ProtocolException("invalid log list page");
        }
        return TlvEncoder.encode(TlvField.ofUint16(2568, page), TlvField.ofUint16(2569, pageSize));
    }

    public static byte[] buildLogPullRequest(String logId) {
        // A whitespace-only id is rejected, but any other id is encoded as given, with surrounding
        // spaces kept.
        if (logId == null || logId.trim().isEmpty()) {
            throw new ProtocolException("log_id required");
        }
        return TlvEncoder.encode(TlvField.ofString(2563, logId));
    }

    /**
     * Zero occurrences and two or more both throw, with the field id in the message.
     */
    private static byte[] requireSingleField(List<TlvField> list, int fieldId) {
        List<byte[]> values = collectFields(list, fieldId);
        if (values.size() == 1) {
            return values.get(0);
        }
        throw new ProtocolException("field must occur once: " + fieldId);
    }

    private static byte[] optionalField(List<TlvField> list, int fieldId) {
        List<byte[]> values = collectFields(list, fieldId);
        if (values.size() > 1) {
            throw new ProtocolException("field must occur at most once: " + fieldId);
        }
        if (values.isEmpty()) {
            return null;
        }
        return values.get(0);
    }

    private static int readUint16(byte[] bytes) {
        if (bytes != null && bytes.length == 2) {
            // Big-endian: 0x00 0x05 gives 5.
            return ((bytes[0] & 255) << 8) | (bytes[1] & 255);
        }
        throw new ProtocolException("invalid uint16");
    }

    private static int readUint8(byte[] bytes, String fieldName) {
        if (bytes != null && bytes.length == 1) {
            return bytes[0] & 255;
        }
        throw new ProtocolException("invalid " + fieldName);
    }

    private static String readString(byte[] bytes, String fieldName) {
        // Malformed UTF-8 is replaced rather than rejected; only an empty result throws.
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.isEmpty()) {
            throw new ProtocolException(fieldName + " required");
        }
        return value;
    }

    /**
     * Keeps the fields in payload order, which is what lets parseLogList pair entries by index. An
     * empty list means the field is absent.
     */
    private static List<byte[]> collectFields(List<TlvField> list, int fieldId) {
        ArrayList values = new ArrayList();
        for (TlvField tlvField : list) {
            if (tlvField.getId() == fieldId) {
                values.add(tlvField.getValue());
            }
        }
        return values;
    }
}
