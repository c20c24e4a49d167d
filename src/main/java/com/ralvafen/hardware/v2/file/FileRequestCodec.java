/*
 * Builds and reads TLV bodies for V2 file requests, carrying file ids in tag 0x0601. Parsers run
 * the body through TlvParser and pick fields with private helpers that demand exactly one
 * occurrence. parseMarkPositions rejects any non-zero result code before reading its data, while
 * parseResultCode just returns the code. Encoders require non-empty ids and hand their fields to
 * TlvEncoder.
 */
package com.ralvafen.hardware.v2.file;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import frame.ProtocolException;
import frame.TlvEncoder;
import frame.TlvField;
import frame.TlvParser;
import frame.UnsignedBytes;

public final class FileRequestCodec {

    /**
     * Reads the 4-byte mark positions packed into field 0x0615.
     */
    public static AudioMarks parseMarkPositions(byte[] body) {
        List<TlvField> fields = TlvParser.parse(body);
        checkResultCode(fields);
        byte[] value = findSingleField(fields, 0x0615);
        // A length from 4 to 2000 in multiples of 4 means 1 to 500 positions; a 12-byte value
        // yields three.
        if (value.length < 4 || value.length > 2000 || value.length % 4 != 0) {
            throw new ProtocolException("mark_positions_ms length must be 4..2000 bytes and divisible by 4");
        }
        List<Long> positions = new ArrayList<>(value.length / 4);
        for (int index = 0; index < value.length; index += 4) {
            // Each position is an unsigned 32-bit value read from its own 4-byte slice.
            positions.add(UnsignedBytes.readUint32(
                    new byte[]{value[index], value[index + 1], value[index + 2], value[index + 3]}));
        }
        return AudioMarks.fromPositions(positions);
    }

    public static int parseResultCode(byte[] body) {
        return readResultCode(TlvParser.parse(body));
    }

    /**
     * Single file id body.
     */
    public static byte[] encodeFileIdRequest(String fileId) {
        return TlvEncoder.encode(TlvField.ofString(0x0601, requireNonEmpty(fileId, "fileId")));
    }

    /**
     * Repeats field 0x0601 once per distinct file id; no count field.
     */
    public static byte[] encodeFileIdList(List<String> fileIds) {
        if (fileIds == null || fileIds.isEmpty()) {
            throw new ProtocolException("fileIds required");
        }
        List<TlvField> fields = new ArrayList<>();
        // The LinkedHashSet drops repeats but keeps first-seen order, so [a, b, a] encodes as a
        // then b; a null or empty entry still throws.
        for (String fileId : new LinkedHashSet<>(fileIds)) {
            fields.add(TlvField.ofString(0x0601, requireNonEmpty(fileId, "fileId")));
        }
        return serializeFields(fields);
    }

    /**
     * File id followed by two flag fields set to 1.
     */
    public static byte[] encodeFileIdWithFlags(String fileId) {
        return TlvEncoder.encode(
                TlvField.ofString(0x0601, requireNonEmpty(fileId, "fileId")),
                TlvField.ofUint16(0x0607, 1),
                TlvField.ofUint16(0x0608, 1)
        );
    }

    /**
     * List request holding a single file id.
     */
    public static byte[] encodeSingleFileId(String fileId) {
        List<String> identifiers = new ArrayList<>();
        identifiers.add(fileId);
        // A null id still makes a one-element list, so it fails in requireNonEmpty rather than as
        // an empty list.
        return encodeFileIdList(identifiers);
    }

    private static byte[] serializeFields(List<TlvField> fields) {
        return TlvEncoder.encode(fields.toArray(new TlvField[0]));
    }

    /**
     * Zero or several occurrences both throw, naming the tag in hex.
     */
    private static byte[] findSingleField(List<TlvField> fields, int id) {
        List<byte[]> values = collectFields(fields, id);
        if (values.size() != 1) {
            throw new ProtocolException(String.format("field 0x%04X must occur once", id));
        }
        return values.get(0);
    }

    /**
     * A non-zero code becomes a ProtocolException showing the code in hex.
     */
    private static void checkResultCode(List<TlvField> fields) {
            int code = readResultCode(fields);
            if (code != 0) {
                throw new ProtocolException(String.format("V2 result_code=0x%04X", code));
            }
        }

    private static String requireNonEmpty(String value, String name) {
            if (value == null || value.isEmpty()) {
                throw new ProtocolException(name + " required");
            }
            return value;
        }

    /**
     * Reads tag 0x0001 as 2 big-endian bytes, so 0x01 0x00 gives 256.
     */
    private static int readResultCode(List<TlvField> fields) {
            byte[] value = findSingleField(fields, 0x0001);
            if (value.length != 2) {
                throw new ProtocolException("invalid result_code");
            }
            return ((value[0] & 0xFF) << 8) | (value[1] & 0xFF);
        }

    private static List<byte[]> collectFields(List<TlvField> fields, int id) {
            List<byte[]> values = new ArrayList<>();
            for (TlvField field : fields) {
                if (field.getId() == id) {
                    values.add(field.getValue());
                }
            }
            return values;
        }
}
