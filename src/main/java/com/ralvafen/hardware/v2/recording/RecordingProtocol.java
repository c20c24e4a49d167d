/*
 * Builds TLV request payloads for recording control, realtime start, audio streaming and marks,
 * and decodes device replies into RecordingStatus or a mark count. Decoders parse the TLV list
 * once and look tags up through findField, which rejects a repeated tag. result_code, tag 0x0001,
 * must be two bytes, and a non-zero code raises ResultCodeException with the code kept.
 * parseRecordInfo serves command replies, plain status notifications and checked status replies.
 * Two flags choose whether result_code is required and whether per-action completeness rules
 * apply. Where a profile is written, only OPUS_16K_MONO is accepted.
 */
package com.ralvafen.hardware.v2.recording;

import frame.ProtocolException;
import frame.TlvEncoder;
import frame.TlvField;
import frame.TlvParser;
import frame.UnsignedBytes;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * V2 record-file 的命令响应编码与解码。
 */
public final class RecordingProtocol {

    /** 校验单 result_code 响应。 */
    public static void checkResult(byte[] payload) {
        // A missing result_code fails with "result_code required", a wrong length with "must be
        // uint16", both as ProtocolException.
        List<TlvField> fields = TlvParser.parse(payload);
        int resultCode = readUint16(requireField(fields, 0x0001, "result_code"), "result_code");
        // ResultCodeException extends ProtocolException, so callers catching ProtocolException
        // also receive device rejections.
        if (resultCode != 0) {
            throw new ResultCodeException(resultCode);
        }
    }

    /**
     * 解析录音控制命令响应。
     *
     * @param action 已发送的控制动作，用于校验完成状态
     * @param payload V2 结构化 TLV 响应
     * @return 设备确认的录音状态
     */
    public static RecordingStatus parseRecordResponse(ControlAction action, byte[] payload) {
        if (action == null) {
            throw new IllegalArgumentException("action required");
        }
        // Both flags true: result_code must be present and zero, and the per-action rules apply.
        return parseRecordInfo(payload, action, true, true);
    }

    /**
     * 解析 record_mark 响应，返回设备确认后的 mark_count。
     *
     * @throws ProtocolException result_code 非 0 或 mark_count 缺失/非法
     */
    public static int parseMarkCount(byte[] payload) {
        List<TlvField> fields = TlvParser.parse(payload);
        int resultCode = readUint16(requireField(fields, 0x0001, "result_code"), "result_code");
        if (resultCode != 0) {
            throw new ResultCodeException(resultCode);
        }
        // Unlike status parsing, where mark_count is optional, here it must be present and exactly
        // two bytes.
        return readUint16(requireField(fields, 0x0508, "mark_count"), "mark_count");
    }

    private static RecordingStatus parseRecordInfo(
            byte[] payload, ControlAction action, boolean commandResponse, boolean checkResultCode) {
        List<TlvField> fields = TlvParser.parse(payload);
        final Integer resultCode;
        if (checkResultCode) {
            // Notifications skip this step, so a notification carrying a non-zero result_code
            // still parses.
            resultCode = readUint16(requireField(fields, 0x0001, "result_code"), "result_code");
            if (resultCode != 0) throw new ResultCodeException(resultCode);
        }
        // record_state is required even without a result check, and a code that maps to UNKNOWN is
        // rejected.
        RecordingState state = RecordingState.fromInboundCode(
                readUint8(requireField(fields, 0x0509, "record_state"), "record_state"));
        if (state == RecordingState.UNKNOWN) {
            throw new ProtocolException("invalid record_state");
        }
        // The remaining fields are optional and come back null when absent. A present field throws
        // if it is duplicated, an empty string or an unsupported enum code.
        String fileId = readString(fields, 0x0505);
        AudioProfile profile = readAudioProfile(fields);
        RecordingTarget target = readRecordType(fields);
        PickupMode pickupMode = readPickupMode(fields);
        Long durationMs = readUint64(fields, 0x0507);
        Long fileStart = readUint64(fields, 0x0707);
        Long fileSize = readUint32(fields, 0x0708);
        // Only for command replies: START and RESUME must carry tags 0x0505 and 0x0504.
        if (commandResponse && (action == ControlAction.START || action == ControlAction.RESUME)
                && (fileId == null || profile == null)) {
            throw new ProtocolException("start/resume response requires file_id and audio_profile");
        }
        // STOP_SAVE replies need tags 0x0505, 0x0507 and 0x0707 and a state of IDLE or STOPPED;
        // tag 0x0708 stays optional. For example, a STOP_SAVE reply with all three tags but any
        // other state throws.
        if (commandResponse && action == ControlAction.STOP_SAVE
                && (fileId == null || durationMs == null || fileStart == null
                || (state != RecordingState.IDLE && state != RecordingState.STOPPED))) {
            throw new ProtocolException("stop response requires idle/stopped, file_id, duration and size");
        }
        // mark_count is read last and may be null.
        return new RecordingStatus(
                state, fileId, target, profile, durationMs, readMarkCount(fields),
                pickupMode, fileStart, fileSize);
    }

    /** 解析不含 result_code 的录音状态通知。 */
    public static RecordingStatus parseStatusOnly(byte[] payload) {
        // No result_code and no per-action rules; only record_state is mandatory.
        return parseRecordInfo(payload, null, false, false);
    }

    /** 校验 result_code 后解析录音状态。 */
    public static RecordingStatus parseStatusChecked(byte[] payload) {
        // Requires a zero result_code but applies no per-action rules.
        return parseRecordInfo(payload, null, false, true);
    }

    public static byte[] encodeAudioStream(AudioProfile profile) {
        // A null profile is also rejected, since only the exact constant passes.
        if (profile != AudioProfile.OPUS_16K_MONO) {
            throw new ProtocolException("audio stream requires Opus 16k mono");
        }
        // For OPUS_16K_MONO this is one field: tag 0x0504 holding the byte 0x05.
        return TlvEncoder.encode(encodeByteField(0x0504, profile.getCode()));
    }

    public static byte[] encodeControl(ControlAction action, AudioProfile profile) {
        // START is rejected here; encodeRealtime is the encoder that writes the START code with
        // its required fields.
        if (action == null || action == ControlAction.START) {
            throw new ProtocolException("control action required");
        }
        List<TlvField> fields = new ArrayList<>();
        fields.add(encodeByteField(0x0501, action.getCode()));
        // RESUME must name the Opus profile and also sets tag 0x050B to 1, as encodeRealtime does.
        if (action == ControlAction.RESUME) {
            if (profile != AudioProfile.OPUS_16K_MONO) {
                throw new ProtocolException("resume requires Opus profile");
            }
            fields.add(encodeByteField(0x0504, profile.getCode()));
            fields.add(encodeByteField(0x050B, 1));
        } else if (profile != null) {
            throw new ProtocolException("profile is only valid for resume");
        }
        return TlvEncoder.encode(fields.toArray(new TlvField[0]));
    }

    public static byte[] encodeMark(String label, long timestampMs) {
        // Zero is allowed; only negative values are rejected.
        if (timestampMs < 0) {
            throw new ProtocolException("record mark duration must be non-negative");
        }
        List<TlvField> fields = new ArrayList<>();
        // A null or empty label omits tag 0x0505 entirely, matching readString's rejection of
        // empty strings on decode.
        if (label != null && !label.isEmpty()) {
            fields.add(TlvField.ofString(0x0505, label));
        }
        // The timestamp is written as an eight-byte unsigned value, and tag 0x050A is always set
        // to 1.
        fields.add(TlvField.of(0x0507, UnsignedBytes.writeUint64(timestampMs)));
        fields.add(encodeByteField(0x050A, 1));
        return TlvEncoder.encode(fields.toArray(new TlvField[0]));
    }

    public static byte[] encodeRealtime(
            AudioProfile profile, boolean enabled, RecordingTarget target, PickupMode pickupMode) {
        // Both conditions must hold; enabled=false throws rather than encoding a disabled flag.
        if (profile != AudioProfile.OPUS_16K_MONO || !enabled) {
            throw new ProtocolException("V2 realtime requires Opus 16k mono and realtime_enabled");
        }
        List<TlvField> fields = new ArrayList<>();
        // Field order: 0x0501 = START (0x01), 0x0504 profile, 0x050B = 1, then 0x0503 and 0x0502
        // only when target or pickup mode is non-null.
        fields.add(encodeByteField(0x0501, ControlAction.START.getCode()));
        fields.add(encodeByteField(0x0504, profile.getCode()));
        fields.add(encodeByteField(0x050B, 1));
        if (target != null) fields.add(encodeByteField(0x0503, target.getCode()));
        if (pickupMode != null) fields.add(encodeByteField(0x0502, pickupMode.getCode()));
        return TlvEncoder.encode(fields.toArray(new TlvField[0]));
    }

    /**
     * Scans the whole list rather than stopping at the first match, so a repeated tag throws even
     * if both values are equal; returns null when the tag is absent.
     */
    private static byte[] findField(List<TlvField> fields, int tag) {
        byte[] value = null;
        for (TlvField f : fields) {
            if (f.getId() == tag) {
                if (value != null) {
                    throw new ProtocolException(String.format("duplicate field 0x%04X", tag));
                }
                value = f.getValue();
            }
        }
        return value;
    }

    private static Integer readMarkCount(List<TlvField> f) {
        // Absent yields null; a present value must be exactly two bytes.
        byte[] value = findField(f, 0x0508);
        if (value == null) return null;
        if (value.length != 2) throw new ProtocolException("mark_count must be uint16");
        return readUint16(value, "mark_count");
    }

    /**
     * Same pattern as readAudioProfile and readRecordType: absent gives null, and a one-byte code
     * with no matching constant throws instead of returning null.
     */
    private static PickupMode readPickupMode(List<TlvField> f) {
        byte[] v = findField(f, 0x0502);
        if (v == null) return null;
        PickupMode out = PickupMode.fromCode(readUint8(v, "pickup_mode"));
        if (out == null) throw new ProtocolException("unsupported pickup_mode");
        return out;
    }

    private static AudioProfile readAudioProfile(List<TlvField> f) {
        byte[] v = findField(f, 0x0504);
        if (v == null) return null;
        AudioProfile p = AudioProfile.fromCode(readUint8(v, "audio_profile"));
        if (p == null) throw new ProtocolException("unsupported audio_profile");
        return p;
    }

    private static RecordingTarget readRecordType(List<TlvField> f) {
        byte[] v = findField(f, 0x0503);
        if (v == null) return null;
        RecordingTarget t = RecordingTarget.fromCode(readUint8(v, "record_type"));
        if (t == null) throw new ProtocolException("unsupported record_type");
        return t;
    }

    private static String readString(List<TlvField> f, int tag) {
        byte[] v = findField(f, tag);
        if (v == null) return null;
        // Decoded as UTF-8, where invalid sequences become replacement characters rather than
        // errors; a present but zero-length value throws.
        String s = new String(v, StandardCharsets.UTF_8);
        if (s.isEmpty()) throw new ProtocolException("empty string field");
        return s;
    }

    private static Long readUint32(List<TlvField> f, int tag) {
        byte[] v = findField(f, tag);
        // Absent gives null; otherwise the bytes go straight to UnsignedBytes with no length check
        // here.
        return v == null ? null : UnsignedBytes.readUint32(v);
    }

    private static Long readUint64(List<TlvField> f, int tag) {
        byte[] v = findField(f, tag);
        return v == null ? null : UnsignedBytes.readUint64(v);
    }

    private static int readUint16(byte[] value, String tag) {
        if (value == null || value.length != 2) {
            throw new ProtocolException(tag + " must be uint16");
        }
        // Big-endian: bytes {0x01, 0x02} give 0x0102 = 258.
        return ((value[0] & 0xFF) << 8) | (value[1] & 0xFF);
    }

    private static int readUint8(byte[] value, String tag) {
        if (value == null || value.length != 1) throw new ProtocolException(tag + " must be uint8");
        // Masked to 0–255, so the byte 0xFF reads as 255 rather than -1.
        return value[0] & 0xFF;
    }

    private static byte[] requireField(List<TlvField> fields, int tag, String name) {
        byte[] value = findField(fields, tag);
        // The message uses the field name, for example "record_state required".
        if (value == null) throw new ProtocolException(name + " required");
        return value;
    }

    private static TlvField encodeByteField(int tag, int value) {
        // Only the low eight bits are kept: 0x105 would encode as 0x05.
        return TlvField.of(tag, new byte[]{(byte) value});
    }

    /** 设备返回非 0 result_code 时抛出；保留该 result_code。 */
    public static final class ResultCodeException extends ProtocolException {

        private final int resultCode;

        /**
         * The message shows the code in decimal and four-digit hex, for example 1537 gives "V2
         * result_code=1537 (0x0601)". Locale.US keeps the digits ASCII. The constructor is
         * package-private, so only this package can create it.
         */
        ResultCodeException(int resultCode) {
            super(String.format(Locale.US, "V2 result_code=%d (0x%04X)",
                    resultCode, resultCode));
            this.resultCode = resultCode;
        }

        public int getResultCode() {
            return resultCode;
        }
    }
}
