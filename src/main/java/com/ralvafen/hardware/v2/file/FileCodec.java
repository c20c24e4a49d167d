/*
 * Converts V2 file-transfer messages between byte bodies and small immutable value types. Most
 * parsers hand the body to TlvParser, then look fields up by tag through shared helpers. These
 * helpers enforce how often a field occurs (exactly once or at most once) and its fixed byte
 * width, throwing ProtocolException on any mismatch. The chunk body alone is a raw fixed-layout
 * binary format. The TLV encoders build TlvField values in a fixed order and pass them to
 * TlvEncoder, mirroring the tags and widths the matching parser expects, so a change on one side
 * must be matched on the other.
 */
package com.ralvafen.hardware.v2.file;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import frame.ProtocolException;
import frame.TlvEncoder;
import frame.TlvField;
import frame.TlvParser;
import frame.UnsignedBytes;

/**
 * Encodes and decodes V2 file transfer TLV bodies.
 */
public final class FileCodec {

    /**
     * Chunk acknowledgement: file id, chunk index and received offset.
     */
    public static ChunkAck parseChunkAck(byte[] body) {
        // Tag 0x0705 must appear exactly once and decode to non-empty UTF-8; 0x070D must be
        // exactly 4 bytes and 0x0711 exactly 8, else ProtocolException.
        List<TlvField> fields = TlvParser.parse(body);
        return new ChunkAck(
                decodeFileId(findSingleField(fields, 0x0705), "fileId"),
                readFixedField(fields, 0x070D, 4, "chunkIndex"),
                readFixedField(fields, 0x0711, 8, "receivedOffset")
        );
    }

    /**
     * Convenience parser for single-item file-id responses.
     */
    public static String parseFileId(byte[] body) {
        // Fields other than 0x0705 are ignored, but the id field must still occur exactly once.
        byte[] value = findSingleField(TlvParser.parse(body), 0x0705);
        return decodeFileId(value, "fileId");
    }

    /**
     * Binary chunk body: 4-byte index, 8-byte offset, then payload.
     */
    public static TransferChunk parseChunk(byte[] body) {
        // The 12 header bytes are required but the payload may be empty: a 12-byte body yields
        // empty data, and a 20-byte body yields an 8-byte payload.
        if (body == null || body.length < 12) {
            throw new ProtocolException("transfer chunk too short");
        }
        return new TransferChunk(
                UnsignedBytes.readUint32(Arrays.copyOfRange(body, 0, 4)),
                UnsignedBytes.readUint64(Arrays.copyOfRange(body, 4, 12)),
                Arrays.copyOfRange(body, 12, body.length)
        );
    }

    /**
     * File id with an optional 4-byte offset.
     */
    public static ResumeOffset parseResumeOffset(byte[] body) {
        List<TlvField> fields = TlvParser.parse(body);
        // Tag 0x0708 is optional: when it is absent the offset is null, while two copies throw.
        byte[] offset = findOptionalField(fields, 0x0708);
        return new ResumeOffset(
                decodeFileId(findSingleField(fields, 0x0705), "fileId"),
                offset == null ? null : UnsignedBytes.readUint32(offset)
        );
    }

    /**
     * Result code, file id and received offset.
     */
    public static TransferResult parseTransferResult(byte[] body) {
        List<TlvField> fields = TlvParser.parse(body);
        // The result code is returned as read, not checked for zero, so callers decide what a
        // non-zero code means.
        int resultCode = readResultCode(fields);
        String fileId = decodeFileId(findSingleField(fields, 0x0705), "fileId");
        long receivedOffset = readFixedField(fields, 0x0711, 8, "receivedOffset");
        return new TransferResult(resultCode, fileId, receivedOffset);
    }

    /**
     * File offer announced by the device.
     */
    public static FileOffer parseFileOffer(byte[] body) {
        List<TlvField> fields = TlvParser.parse(body);
        byte[] fileType = findSingleField(fields, 0x0702);
        // The file type is one byte, read unsigned below, so 0xFF becomes 255 rather than -1.
        if (fileType.length != 1) {
            throw new ProtocolException("invalid fileType");
        }
        // Duration uses tag 0x0708 and is optional here, giving null when absent.
        byte[] duration = findOptionalField(fields, 0x0708);
        // The file name also goes through decodeFileId, so it is UTF-8 decoded and must be
        // non-empty; the 2-byte ack strategy (0 to 65535) fits an int.
        return new FileOffer(
                fileType[0] & 0xFF,
                decodeFileId(findSingleField(fields, 0x0705), "fileId"),
                decodeFileId(findSingleField(fields, 0x0706), "fileName"),
                readFixedField(fields, 0x0707, 8, "fileSize"),
                duration == null ? null : UnsignedBytes.readUint32(duration),
                readFixedField(fields, 0x0709, 4, "chunkSize"),
                (int) readFixedField(fields, 0x070A, 2, "ackStrategy")
        );
    }

    /**
     * Transfer negotiation response.
     */
    public static Negotiation parseNegotiation(byte[] body) {
        List<TlvField> fields = TlvParser.parse(body);
        int resultCode = readResultCode(fields);
        byte[] accepted = findSingleField(fields, 0x0713);
        if (accepted.length != 1) {
            throw new ProtocolException("invalid accept_transfer");
        }
        // Accepted only when the result code is zero and the accept byte is non-zero; a rejection
        // still parses, with chunk size and ack strategy defaulting to 0 when absent.
        boolean ok = resultCode == 0 && accepted[0] != 0;
        long chunkSize = readOptionalLong(fields, 0x0709, 4, "chunkSize", 0);
        int ackStrategy = (int) readOptionalLong(fields, 0x070A, 2, "ackStrategy", 0);
        // Range starts and ends are matched by position: the i-th 0x070B pairs with the i-th
        // 0x0714, so unequal counts throw.
        List<byte[]> starts = collectFieldValues(fields, 0x070B);
        List<byte[]> ends = collectFieldValues(fields, 0x0714);
        if (starts.size() != ends.size()) {
            throw new ProtocolException("range count mismatch");
        }
        List<ByteRange> ranges = new ArrayList<>();
        for (int index = 0; index < starts.size(); index++) {
            long start = decodeFixedLong(starts.get(index), 8, "startOffset");
            long end = decodeFixedLong(ends.get(index), 8, "endOffset");
            // Checked here so a reversed pair reports a negotiation-specific error before
            // ByteRange's own check runs.
            if (end < start) {
                throw new ProtocolException("invalid negotiation range");
            }
            ranges.add(new ByteRange(start, end));
        }
        // A rejected response may carry no ranges, but an accepted one must carry at least one.
        if (ok && ranges.isEmpty()) {
            throw new ProtocolException("accepted transfer ranges missing");
        }
        // The first range is also copied into the single start and end offsets, which are 0 when
        // there are no ranges.
        return new Negotiation(
                ok,
                chunkSize,
                ackStrategy,
                ranges.isEmpty() ? 0 : ranges.get(0).getStart(),
                ranges.isEmpty() ? 0 : ranges.get(0).getEnd(),
                resultCode,
                ranges
        );
    }

    public static byte[] encodeChunkAck(String fileId, long chunkIndex, long receivedOffset) {
        // Field order and widths match what parseChunkAck reads: id, then 4-byte index, then
        // 8-byte offset.
        return TlvEncoder.encode(
                TlvField.ofString(0x0705, requireNonEmpty(fileId, "fileId")),
                TlvField.of(0x070D, UnsignedBytes.writeUint32(chunkIndex)),
                TlvField.of(0x0711, UnsignedBytes.writeUint64(receivedOffset))
        );
    }

    public static byte[] encodeFileId(String fileId) {
        return TlvEncoder.encode(TlvField.ofString(0x0705, requireNonEmpty(fileId, "fileId")));
    }

    /**
     * Builds the layout parseChunk reads, so a 100-byte payload gives a 112-byte body.
     */
    public static byte[] encodeChunk(TransferChunk chunk) {
        if (chunk == null) {
            throw new IllegalArgumentException("chunk required");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] index = UnsignedBytes.writeUint32(chunk.getChunkIndex());
        byte[] offset = UnsignedBytes.writeUint64(chunk.getOffset());
        // Only the first 4 and the first 8 bytes of the written values are copied, fixing the
        // header at 12 bytes.
        out.write(index, 0, 4);
        out.write(offset, 0, 8);
        // getData returns a copy, so the chunk's own array is not exposed here.
        byte[] data = chunk.getData();
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    public static byte[] encodeResumeOffset(String fileId, Long offset) {
        TlvField idField = TlvField.ofString(0x0705, requireNonEmpty(fileId, "fileId"));
        // A null offset omits tag 0x0708, which parseResumeOffset then reads back as null.
        if (offset == null) {
            return TlvEncoder.encode(idField);
        }
        return TlvEncoder.encode(idField, TlvField.of(0x0708, UnsignedBytes.writeUint32(offset)));
    }

    public static byte[] encodeFileOffer(FileOffer offer) {
        if (offer == null) {
            throw new IllegalArgumentException("offer required");
        }
        List<TlvField> fields = new ArrayList<>();
        // The cast keeps only the low 8 bits of the file type, matching the single byte
        // parseFileOffer accepts.
        fields.add(TlvField.of(0x0702, new byte[]{(byte) offer.getFileType()}));
        fields.add(TlvField.ofString(0x0705, requireNonEmpty(offer.getFileId(), "fileId")));
        fields.add(TlvField.ofString(0x0706, requireNonEmpty(offer.getFileName(), "fileName")));
        fields.add(TlvField.of(0x0707, UnsignedBytes.writeUint64(offer.getFileSize())));
        // Duration is written only when present, keeping it optional on the wire.
        if (offer.getDuration() != null) {
            fields.add(TlvField.of(0x0708, UnsignedBytes.writeUint32(offer.getDuration().longValue())));
        }
        fields.add(TlvField.of(0x0709, UnsignedBytes.writeUint32(offer.getChunkSize())));
        fields.add(TlvField.ofUint16(0x070A, offer.getAckStrategy()));
        return TlvEncoder.encode(fields.toArray(new TlvField[0]));
    }

    public static byte[] encodeNegotiation(int resultCode, boolean accepted, long chunkSize,
                                           int ackStrategy, long startOffset, long endOffset) {
        // The single range is built before the accepted flag is looked at, so a negative start or
        // an end before the start throws even for a rejection.
        return encodeNegotiation(resultCode, accepted, chunkSize, ackStrategy,
                Collections.singletonList(new ByteRange(startOffset, endOffset)));
    }

    public static byte[] encodeNegotiation(int resultCode, boolean accepted, long chunkSize,
                                           int ackStrategy, List<ByteRange> ranges) {
        // Chunk size must fit unsigned 32 bits and ack strategy unsigned 16 bits, the widths
        // parseNegotiation requires.
        if (chunkSize < 0 || chunkSize > 0xFFFFFFFFL || ackStrategy < 0 || ackStrategy > 0xFFFF) {
            throw new ProtocolException("invalid negotiation values");
        }
        List<TlvField> fields = new ArrayList<>();
        fields.add(TlvField.ofUint16(0x0001, resultCode));
        fields.add(TlvField.of(0x0713, new byte[]{(byte) (accepted ? 1 : 0)}));
        // A rejection carries only the result code and accept flag; chunk size, ack strategy and
        // ranges are dropped, and the parser then defaults them to 0 with an empty range list.
        if (accepted) {
            if (ranges == null || ranges.isEmpty()) {
                throw new ProtocolException("ranges required");
            }
            fields.add(TlvField.of(0x0709, UnsignedBytes.writeUint32(chunkSize)));
            fields.add(TlvField.ofUint16(0x070A, ackStrategy));
            for (ByteRange range : ranges) {
                if (range == null) {
                    throw new ProtocolException("null range");
                }
                // Start and end fields are interleaved per range; the parser pairs them by order
                // within each tag, so the pairing survives.
                fields.add(TlvField.of(0x070B, UnsignedBytes.writeUint64(range.getStart())));
                fields.add(TlvField.of(0x0714, UnsignedBytes.writeUint64(range.getEnd())));
            }
        }
        return TlvEncoder.encode(fields.toArray(new TlvField[0]));
    }

    /**
     * A missing field and a repeated one both throw, naming the tag in hex.
     */
    private static byte[] findSingleField(List<TlvField> fields, int id) {
        List<byte[]> values = collectFieldValues(fields, id);
        if (values.size() != 1) {
            throw new ProtocolException(String.format("field 0x%04X must occur once", id));
        }
        return values.get(0);
    }

    /**
     * Returns null when the tag is absent and throws on a second occurrence.
     */
    private static byte[] findOptionalField(List<TlvField> fields, int id) {
        byte[] value = null;
        for (TlvField field : fields) {
            if (field.getId() == id) {
                if (value != null) {
                    throw new ProtocolException("duplicate optional field");
                }
                value = field.getValue();
            }
        }
        return value;
    }

    /**
     * An absent tag yields the default, a single occurrence is width-checked and decoded, and more
     * than one occurrence throws.
     */
    private static long readOptionalLong(
            List<TlvField> fields,
            int tag,
            int length,
            String name,
            long defaultValue
    ) {
        List<byte[]> values = collectFieldValues(fields, tag);
        if (values.isEmpty()) {
            return defaultValue;
        }
        if (values.size() != 1) {
            throw new ProtocolException("field " + name + " must occur once");
        }
        return decodeFixedLong(values.get(0), length, name);
    }

    /**
     * Widths 4 and 8 go to UnsignedBytes; any other length falls to the last line, which reads the
     * first two bytes big-endian, e.g. 0x01 0x02 gives 258.
     */
    private static long readFixedField(List<TlvField> fields, int tag, int length, String name) {
        byte[] value = findSingleField(fields, tag);
        if (value.length != length) {
            throw new ProtocolException("invalid " + name);
        }
        if (length == 4) {
            return UnsignedBytes.readUint32(value);
        }
        if (length == 8) {
            return UnsignedBytes.readUint64(value);
        }
        return ((value[0] & 0xFFL) << 8) | (value[1] & 0xFFL);
    }

    /**
     * Same decoding as readFixedField, but for a value already extracted, and it also rejects
     * null.
     */
    private static long decodeFixedLong(byte[] value, int length, String name) {
        if (value == null || value.length != length) {
            throw new ProtocolException("invalid " + name);
        }
        if (length == 4) {
            return UnsignedBytes.readUint32(value);
        }
        if (length == 8) {
            return UnsignedBytes.readUint64(value);
        }
        return ((value[0] & 0xFFL) << 8) | (value[1] & 0xFFL);
    }

    private static String requireNonEmpty(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new ProtocolException(name + " required");
        }
        return value;
    }

    /**
     * Tag 0x0001 must be exactly 2 bytes, read big-endian unsigned: 0x00 0x01 gives 1.
     */
    private static int readResultCode(List<TlvField> fields) {
        byte[] value = findSingleField(fields, 0x0001);
        if (value.length != 2) {
            throw new ProtocolException("invalid result_code");
        }
        return ((value[0] & 0xFF) << 8) | (value[1] & 0xFF);
    }

    /**
     * An empty value decodes to an empty string and fails requireNonEmpty under the given field
     * name.
     */
    private static String decodeFileId(byte[] value, String name) {
        return requireNonEmpty(new String(value, StandardCharsets.UTF_8), name);
    }

    /**
     * Values are kept in the order the fields appear, which the range pairing in parseNegotiation
     * relies on.
     */
    private static List<byte[]> collectFieldValues(List<TlvField> fields, int id) {
        List<byte[]> values = new ArrayList<>();
        for (TlvField field : fields) {
            if (field.getId() == id) {
                values.add(field.getValue());
            }
        }
        return values;
    }

    /**
     * Transfer range from a start offset to an end offset.
     */
    public static final class ByteRange {
        private final long start;
        private final long end;

        /**
         * A zero-length range where end equals start is allowed; a negative start or an end before
         * the start throws.
         */
        public ByteRange(long start, long end) {
            if (start < 0 || end < start) {
                throw new ProtocolException("invalid range");
            }
            this.start = start;
            this.end = end;
        }

        public long getEnd() { return end; }

        public long getStart() { return start; }
    }

    /**
     * Decoded transfer negotiation.
     */
    public static final class Negotiation {
        private final boolean accepted;
        private final long chunkSize;
        private final int ackStrategy;
        private final long startOffset;
        private final long endOffset;
        private final int resultCode;
        private final List<ByteRange> ranges;

        /**
         * Builds a one-element range list from the offsets, so it throws when startOffset is
         * negative or endOffset is below it.
         */
        public Negotiation(boolean accepted, long chunkSize, int ackStrategy,
                           long startOffset, long endOffset, int resultCode) {
            this(accepted, chunkSize, ackStrategy, startOffset, endOffset, resultCode,
                    Collections.singletonList(new ByteRange(startOffset, endOffset)));
        }

        public Negotiation(boolean accepted, long chunkSize, int ackStrategy,
                           long startOffset, long endOffset, int resultCode,
                           List<ByteRange> ranges) {
            this.accepted = accepted;
            this.chunkSize = chunkSize;
            this.ackStrategy = ackStrategy;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
            this.resultCode = resultCode;
            // Copied, so later edits to the caller's list don't change the negotiation.
            this.ranges = Collections.unmodifiableList(new ArrayList<>(ranges));
        }

        public int getAckStrategy() { return ackStrategy; }

        public long getChunkSize() { return chunkSize; }

        public List<ByteRange> getRanges() { return ranges; }

        public int getResultCode() { return resultCode; }

        public boolean isAccepted() { return accepted; }
    }

    /**
     * Decoded chunk acknowledgement.
     */
    public static final class ChunkAck {
        private final String fileId;
        private final long chunkIndex;
        private final long receivedOffset;

        /**
         * Private, so instances come only from parseChunkAck.
         */
        private ChunkAck(String fileId, long chunkIndex, long receivedOffset) {
            this.fileId = fileId;
            this.chunkIndex = chunkIndex;
            this.receivedOffset = receivedOffset;
        }

        public long getChunkIndex() { return chunkIndex; }

        public String getFileId() { return fileId; }

        public long getReceivedOffset() { return receivedOffset; }
    }

    /**
     * Decoded transfer result.
     */
    public static final class TransferResult {
        private final int resultCode;
        private final String fileId;
        private final long receivedOffset;

        /**
         * Private; only parseTransferResult creates these.
         */
        private TransferResult(int resultCode, String fileId, long receivedOffset) {
            this.resultCode = resultCode;
            this.fileId = fileId;
            this.receivedOffset = receivedOffset;
        }

        public String getFileId() { return fileId; }

        public long getReceivedOffset() { return receivedOffset; }

        public int getResultCode() { return resultCode; }
    }

    /**
     * Decoded resume offset.
     */
    public static final class ResumeOffset {
        private final String fileId;
        /**
         * Null when the body had no offset field.
         */
        private final Long offset;

        private ResumeOffset(String fileId, Long offset) {
            this.fileId = fileId;
            this.offset = offset;
        }

        public String getFileId() { return fileId; }

        public Long getOffset() { return offset; }
    }
}
