/*
 * Holds one page of FileRecord entries with the overall total, rejecting a negative total, a null
 * list or more entries than the total.
 */
package com.ralvafen.hardware.v2.file;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One page of file records; it never holds more entries than the total count. */
public final class ChunkPage {

    private final long totalChunks;
    private final List<FileRecord> chunks;

    public ChunkPage(long totalChunks, List<FileRecord> chunks) {
        if (totalChunks < 0 || chunks == null || chunks.size() > totalChunks) {
            throw new IllegalArgumentException("invalid file page");
        }
        this.totalChunks = totalChunks;
        // Copied first, so later edits to the caller's list don't change the page.
        this.chunks = Collections.unmodifiableList(new ArrayList<>(chunks));
    }

    public List<FileRecord> getChunks() {
        return chunks;
    }

    public long getTotalChunks() {
        return totalChunks;
    }
}
