package app.ota;

import frame.ProtocolException;
import frame.TlvEncoder;
import frame.TlvField;
import frame.TlvParser;
import frame.UnsignedBytes;

import java.util.List;

/**
 * TLV bodies of the OTA commands: 0x0901 prepare (firmware version), 0x0902 commit (package hash
 * and flags), 0x0903 status query and the 0x0904 status report.
 * Fields: 0x0001 result_code (uint16, as in every V2 response), 0x0901 version (UTF-8),
 * 0x0902 hash (bytes), 0x0903 flags (uint32), 0x0904 ota_state (uint8), 0x0905 error_code
 * (uint16), 0x0906 progress (uint8, optional).
 */
public final class OtaResponseParser {
    static final int FIELD_RESULT_CODE = 0x0001;
    static final int FIELD_VERSION = 0x0901;
    static final int FIELD_HASH = 0x0902;
    static final int FIELD_FLAGS = 0x0903;
    static final int FIELD_STATE = 0x0904;
    static final int FIELD_ERROR_CODE = 0x0905;
    static final int FIELD_PROGRESS = 0x0906;

    private OtaResponseParser() {
    }

    /** Result code and the status that came with it (absent status gives null). */
    public static final class ResultStatus {
        private final int resultCode;
        private final OtaStatus status;

        ResultStatus(int resultCode, OtaStatus status) {
            this.resultCode = resultCode;
            this.status = status;
        }

        public int getResultCode() {
            return resultCode;
        }

        public OtaStatus getStatus() {
            return status;
        }
    }

    public static byte[] buildVersionRequest(String version) {
        if (version == null || version.isEmpty()) throw new ProtocolException("version required");
        return TlvEncoder.encode(TlvField.ofString(FIELD_VERSION, version));
    }

    public static byte[] buildHashRequest(byte[] hash, long flags) {
        if (hash == null || hash.length == 0) throw new ProtocolException("hash required");
        return TlvEncoder.encode(TlvField.of(FIELD_HASH, hash),
                TlvField.of(FIELD_FLAGS, UnsignedBytes.writeUint32(flags)));
    }

    /** Prepare response: a zero result code, else ProtocolException. Returns the code. */
    public static int parseState(byte[] payload) {
        int code = readResultCode(TlvParser.parse(payload));
        if (code != 0) throw new ProtocolException("OTA result_code=" + code);
        return code;
    }

    /** Commit response: result code plus the status when the device sent one. */
    public static ResultStatus parseResultStatus(byte[] payload) {
        List<TlvField> fields = TlvParser.parse(payload);
        int code = readResultCode(fields);
        return new ResultStatus(code, find(fields, FIELD_STATE) == null ? null : readStatus(fields));
    }

    /** Status query response: a zero result code and a status. */
    public static OtaStatus parseAckedStatus(byte[] payload) {
        List<TlvField> fields = TlvParser.parse(payload);
        int code = readResultCode(fields);
        if (code != 0) throw new ProtocolException("OTA result_code=" + code);
        return readStatus(fields);
    }

    /** 0x0904 status notification. */
    public static OtaStatus parseStatusNotification(byte[] payload) {
        return readStatus(TlvParser.parse(payload));
    }

    /** Status report on the telemetry channel (same body as the notification). */
    public static OtaStatus parseStatus(byte[] payload) {
        return parseStatusNotification(payload);
    }

    private static OtaStatus readStatus(List<TlvField> fields) {
        byte[] state = find(fields, FIELD_STATE);
        if (state == null || state.length != 1) throw new ProtocolException("ota_state required");
        byte[] error = find(fields, FIELD_ERROR_CODE);
        byte[] progress = find(fields, FIELD_PROGRESS);
        if (progress != null && progress.length != 1) throw new ProtocolException("invalid progress");
        return new OtaStatus(state[0] & 0xFF, error == null ? 0 : readUint16(error, "error_code"),
                progress == null ? null : progress[0] & 0xFF);
    }

    private static int readResultCode(List<TlvField> fields) {
        byte[] code = find(fields, FIELD_RESULT_CODE);
        if (code == null) throw new ProtocolException("result_code required");
        return readUint16(code, "result_code");
    }

    private static int readUint16(byte[] value, String name) {
        if (value.length != 2) throw new ProtocolException("invalid " + name);
        return ((value[0] & 0xFF) << 8) | (value[1] & 0xFF);
    }

    /** Null when absent; a field that occurs twice is rejected. */
    private static byte[] find(List<TlvField> fields, int id) {
        byte[] value = null;
        for (TlvField field : fields) {
            if (field.getId() != id) continue;
            if (value != null) throw new ProtocolException(String.format("duplicate field 0x%04X", id));
            value = field.getValue();
        }
        return value;
    }
}
