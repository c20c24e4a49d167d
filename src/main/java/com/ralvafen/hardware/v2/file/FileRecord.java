/*
 * Immutable value for one file entry from a FILE_LIST response, also used to build a FILE_OFFER.
 * The constructors validate id, name, size, type and flags ranges; creation time and duration are
 * stored as given and may be null. Flags are optional: hasFlags tells whether they were supplied,
 * and getFlags reports 0 when they were not.
 */
package com.ralvafen.hardware.v2.file;

public final class FileRecord {
    private final String fileId;
    private final String fileName;
    private final long fileSize;
    private final int fileType;
    private final Long createdMs;
    private final Long durationMs;
    private final Long flags;

    public FileRecord(final String fileId,
                      final String fileName,
                      final long fileSize,
                      final int fileType,
                      final Long createdMs,
                      final Long durationMs) {
        // Delegates with flags set to null, so hasFlags returns false on records built this way.
        this(fileId, fileName, fileSize, fileType, createdMs, durationMs, null);
    }

    public Long getCreatedMs() { return createdMs; }
    public Long getDurationMs() { return durationMs; }
    public String getFileId() { return fileId; }
    public String getFileName() { return fileName; }
    public long getFileSize() { return fileSize; }
    public int getFileType() { return fileType; }
    /**
     * Absent flags read as 0, so only hasFlags can tell a missing value from a real zero.
     */
    public long getFlags() { return flags == null ? 0L : flags; }
    public boolean hasFlags() { return flags != null; }

    public FileRecord(final String fileId,
                      final String fileName,
                      final long fileSize,
                      final int fileType,
                      final Long createdMs,
                      final Long durationMs,
                      final Long flags) {
        // Requires a non-empty id and name, a size of at least 0, and a type in 0..255. Flags,
        // when present, must lie in 0..0xFFFFFFFF. Any breach throws before a field is set.
        if (fileId == null || fileId.isEmpty() || fileName == null || fileName.isEmpty()
                || fileSize < 0 || fileType < 0 || fileType > 0xFF
                || flags != null && (flags < 0 || flags > 0xFFFFFFFFL)) {
            throw new IllegalArgumentException("invalid file record");
        }
        this.fileId = fileId; this.fileName = fileName; this.fileSize = fileSize;
        this.fileType = fileType; this.createdMs = createdMs; this.durationMs = durationMs;
        this.flags = flags;
    }
}
