/*
 * Converts between V2 file-control message bodies and Java values through static methods only.
 * Parsing takes the TLV field list, checks the result code first, then gathers each column by tag
 * and pairs entries by their position within each tag. This builds one FileRecord per file_id. The
 * two builders check their arguments, then encode fields in a fixed order. No state is kept
 * between calls.
 */
package com.ralvafen.hardware.v2.file;

import frame.ProtocolException;
import frame.TlvEncoder;
import frame.TlvField;
import frame.TlvParser;
import frame.UnsignedBytes;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * V2 文件控制请求/响应编解码。
 *
 * <p>解析 FILE_LIST 响应，构造 FILE_LIST 请求与 FILE_OFFER 请求。</p>
 *
 * <p>它不是状态机，也不持有传输状态。V2 RSP 只按 result_code 判成功；
 * 0x0000 表示成功，其它值即使 TLV 合法也始终抛 {@link ProtocolException}。</p>
 */
public final class FileProtocol {

    /**
     * 解析 FILE_LIST 响应 V。
     *
     * <p>逐个 TLV 按 ID 收集列，不假设字段相邻或列顺序；file_id/file_name 按 UTF-8 解码且须非空；
     * 整批 file_id 不得重复；file_type 须为单字节并按 uint8 透传；必填列的条目数须等于 file_id 数，
     * 可选列出现时同样如此。</p>
     *
     * @param responseBody 响应 V 原始字节
     * @return total_chunks 与文件记录列表
     * @throws ProtocolException result_code 非 0、字段缺失/非法、列计数不一致或重复 file_id
     */
    public static ChunkPage parseFileListResponse(byte[] responseBody) {
        final List<TlvField> fields = TlvParser.parse(responseBody);
        // The result code is checked before any data field, so an error response without file
        // fields reports its code rather than a missing total_chunks.
        checkResultCode(fields);
        // total_chunks (0x0609) must occur exactly once; zero or several occurrences throw from
        // findSingleField.
        final long totalChunks = UnsignedBytes.readUint32(findSingleField(fields, 0x0609));
        final List<byte[]> ids = collectFieldValues(fields, 0x0601);
        final List<byte[]> names = collectFieldValues(fields, 0x0602);
        final List<byte[]> sizes = collectFieldValues(fields, 0x0604);
        final List<byte[]> types = collectFieldValues(fields, 0x0606);
        // The number of file_id fields sets the row count. The i-th value of every other column
        // belongs to the i-th file_id. For example, ids A, B and names X, Y in any interleaving
        // give A↔X and B↔Y.
        final int count = ids.size();
        // Required columns need exactly count entries. For example, three ids with two names
        // throws "file_name column count mismatch".
        checkColumnCount(names, count, true, "file_name");
        checkColumnCount(sizes, count, true, "file_size");
        checkColumnCount(types, count, true, "file_type");
        final List<byte[]> created = collectFieldValues(fields, 0x060E);
        final List<byte[]> durations = collectFieldValues(fields, 0x0613);
        final List<byte[]> flags = collectFieldValues(fields, 0x0614);
        // Optional columns may be absent altogether or must match count exactly. One missing entry
        // out of several is rejected.
        checkColumnCount(created, count, false, "file_created_ms");
        checkColumnCount(durations, count, false, "file_duration_ms");
        checkColumnCount(flags, count, false, "file_flags");
        final List<FileRecord> records = new ArrayList<>();
        final Set<String> seenIds = new HashSet<>();
        for (int index = 0; index < count; index++) {
            final String fileId = decodeNonEmptyString(ids.get(index), "file_id");
            final String fileName = decodeNonEmptyString(names.get(index), "file_name");
            // Uniqueness is checked on the decoded text, so two ids with identical UTF-8 bytes
            // collide.
            if (!seenIds.add(fileId)) throw new ProtocolException("duplicate file_id");
            // file_type must be exactly one byte. The 0xFF mask below turns byte 0xFF into 255,
            // not -1.
            if (types.get(index).length != 1) throw new ProtocolException("invalid file_type");
            // An absent optional column leaves the record's value null. For flags, this makes
            // FileRecord.hasFlags return false.
            final Long createdMs = created.isEmpty()
                    ? null : UnsignedBytes.readUint64(created.get(index));
            final Long durationMs = durations.isEmpty()
                    ? null : UnsignedBytes.readUint64(durations.get(index));
            final Long recordFlags = flags.isEmpty()
                    ? null : UnsignedBytes.readUint32(flags.get(index));
            // Values the FileRecord constructor rejects surface as IllegalArgumentException, not
            // ProtocolException.
            records.add(new FileRecord(fileId, fileName, UnsignedBytes.readUint64(sizes.get(index)),
                    types.get(index)[0] & 0xFF, createdMs, durationMs, recordFlags));
        }
        return new ChunkPage(totalChunks, records);
    }

    /**
     * 构造 FILE_LIST 分页请求 V。
     *
     * <p>0x0606 file_type（固定为 1）、0x0607 page（uint16）、0x0608 page_size（uint16）。</p>
     *
     * @param page     请求页号（uint16，须非 0）。
     * @param pageSize 每页条目数（uint16，须非 0）。
     * @return 编码后的 V 字段字节串。
     * @throws ProtocolException 参数越界或为 0。
     */
    public static byte[] buildFileListRequest(final int page, final int pageSize) {
        // Range checks run before the zero check, so -1 reports "invalid page" while 0 reports
        // "page values must be positive".
        checkUint16(page, "page");
        checkUint16(pageSize, "pageSize");
        if (page == 0 || pageSize == 0) throw new ProtocolException("page values must be positive");
        return TlvEncoder.encode(
                TlvField.of(0x0606, new byte[]{(byte) 0x01}),
                TlvField.ofUint16(0x0607, page),
                TlvField.ofUint16(0x0608, pageSize));
    }

    /**
     * 构造 FILE_OFFER 请求 V。
     *
     * <p>0x0702 file_type(uint8)、0x0705 file_id(UTF-8)、0x0706 file_name(UTF-8)。</p>
     *
     * @param file 目标文件记录（{@link FileRecord}）。
     * @return 编码后的 V 字段字节串。
     * @throws IllegalArgumentException file 为 null。
     */
    public static byte[] buildFileOffer(final FileRecord file) {
        if (file == null) throw new IllegalArgumentException("file == null");
        // getFileType is held to 0..255 by FileRecord, so the byte cast keeps the value, e.g. 200
        // is sent as 0xC8.
        return TlvEncoder.encode(
                TlvField.of(0x0702, new byte[]{(byte) file.getFileType()}),
                TlvField.ofString(0x0705, file.getFileId()),
                TlvField.ofString(0x0706, file.getFileName()));
    }

    /**
     * Zero occurrences and several occurrences are both rejected. The message prints the tag as
     * four hex digits, such as 0x0609.
     */
    private static byte[] findSingleField(final List<TlvField> fields, final int tag) {
        final List<byte[]> values = collectFieldValues(fields, tag);
        if (values.size() != 1) {
            throw new ProtocolException(String.format(Locale.US, "field 0x%04X must occur once", tag));
        }
        return values.get(0);
    }

    private static void checkColumnCount(final List<byte[]> values,
                                         final int expected,
                                         final boolean required,
                                         final String name) {
        // && binds tighter than ||, so this reads (required and size differs) or (non-empty and
        // size differs). With no file_id, empty columns pass, which yields an empty page.
        if (required && values.size() != expected
                || !values.isEmpty() && values.size() != expected) {
            throw new ProtocolException(name + " column count mismatch");
        }
    }

    private static void checkResultCode(final List<TlvField> fields) {
        // result_code is one 0x0001 field of two bytes, read big-endian. For example, bytes 0x01
        // 0x02 give code 0x0102 and the message "V2 result_code=0x0102".
        final byte[] value = findSingleField(fields, 0x0001);
        if (value.length != 2) throw new ProtocolException("invalid result_code");
        final int code = ((value[0] & 0xFF) << 8) | (value[1] & 0xFF);
        if (code != 0) {
            throw new ProtocolException(String.format(Locale.US, "V2 result_code=0x%04X", code));
        }
    }

    private static void checkUint16(final int value, final String name) {
        // Accepts 0..65535 inclusive; zero is handled by the caller.
        if (value < 0 || value > 0xFFFF) throw new ProtocolException("invalid " + name);
    }

    private static String decodeNonEmptyString(final byte[] value, final String name) {
        // The String constructor replaces malformed UTF-8 with U+FFFD instead of throwing, so only
        // empty input is rejected here.
        final String text = new String(value, StandardCharsets.UTF_8);
        if (text.isEmpty()) throw new ProtocolException(name + " empty");
        return text;
    }

    /**
     * Values are returned in the order the fields appear in the list, which is what pairs columns
     * row by row.
     */
    private static List<byte[]> collectFieldValues(final List<TlvField> fields, final int tag) {
        final List<byte[]> values = new ArrayList<>();
        for (final TlvField field : fields) {
            if (field.getId() == tag) values.add(field.getValue());
        }
        return values;
    }

}
