package com.ralvafen.hardware.v2.file;

/**
 * File offer of a transfer: what is sent (type, id, name, size) and how (chunk size, ack
 * strategy). Sent as TransferSend (FileCodec.encodeFileOffer) and parsed from the device's
 * TransferSend (FileCodec.parseFileOffer).
 */
public final class FileOffer {
    private final int fileType;
    private final String fileId;
    private final String fileName;
    private final long fileSize;
    /**
     * Optional field 0x0708: the recording's duration in a device offer; an upload puts the file's
     * CRC32 there.
     */
    private final Long duration;
    private final long chunkSize;
    private final int ackStrategy;

    public FileOffer(int fileType, String fileId, String fileName, long fileSize, Long duration,
                     long chunkSize, int ackStrategy) {
        this.fileType = fileType;
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.duration = duration;
        this.chunkSize = chunkSize;
        this.ackStrategy = ackStrategy;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    /** The name the transfer runs under, which is the offered file name. */
    public String getTransferName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getSize() {
        return fileSize;
    }

    public Long getDuration() {
        return duration;
    }

    /** The 0x0708 value as an upload fills it (0 when absent). */
    public long getCrc32() {
        return duration == null ? 0L : duration;
    }

    /** The whole-file CRC32 the offer carries in 0x0708, or null when absent. */
    public Long getOfferedCrc32() {
        return duration;
    }

    public long getTransferSize() {
        return fileSize;
    }

    public long getChunkSize() {
        return chunkSize;
    }

    public int getAckStrategy() {
        return ackStrategy;
    }
}
