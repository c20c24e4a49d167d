/*
 * Immutable chunk value whose index must fit unsigned 32 bits and whose offset must be
 * non-negative.
 */
package com.ralvafen.hardware.v2.file;

/** Binary chunk body: 4-byte index, 8-byte offset, then payload. */
public final class TransferChunk {

    private final long chunkIndex;
    private final long offset;
    private final byte[] data;

    public TransferChunk(long chunkIndex, long offset, byte[] data) {
        if (chunkIndex < 0 || chunkIndex > 0xFFFFFFFFL || offset < 0 || data == null) {
            throw new IllegalArgumentException("invalid transfer chunk");
        }
        this.chunkIndex = chunkIndex;
        this.offset = offset;
        // Cloned on the way in and again in getData, so no caller can change the stored bytes.
        this.data = data.clone();
    }

    public long getChunkIndex() {
        return chunkIndex;
    }

    public byte[] getData() {
        return data.clone();
    }

    public long getOffset() {
        return offset;
    }
}
