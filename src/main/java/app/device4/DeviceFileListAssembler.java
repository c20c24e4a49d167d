/*
 * Accumulates pages of device file records, keyed by file id, until the count of distinct files
 * equals the total every page reports; build then returns them in arrival order.
 */
package app.device4;

import com.ralvafen.hardware.v2.file.ChunkPage;
import com.ralvafen.hardware.v2.file.FileRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collects paged V2 device-file lists into one snapshot. */
public final class DeviceFileListAssembler {
    /**
     * A page shorter than this before the total is reached means the list ended early.
     */
    private final int pageSize;
    private final Map<String, FileRecord> pages = new LinkedHashMap<>();
    /**
     * -1 means no page has been seen yet.
     */
    private long expectedCount = -1L;

    public DeviceFileListAssembler(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns true once complete. Example with pageSize 2 and total 3: a page of 2 leaves 2 of 3
     * from a full page, so it returns false; a page of 1 then reaches 3 and returns true. A short
     * page that leaves the count below the total, a changed total or a repeated id throws.
     */
    public boolean addPage(ChunkPage page) {
        if (page == null || expectedCount >= 0L && expectedCount != page.getTotalChunks()) {
            throw new IllegalArgumentException("device file list changed");
        }
        expectedCount = page.getTotalChunks();
        for (FileRecord file : page.getChunks()) {
            if (pages.put(file.getFileId(), file) != null) {
                throw new IllegalArgumentException("duplicate device file page");
            }
        }
        boolean mayContinue = pages.size() < expectedCount
                && page.getChunks().size() >= pageSize;
        if (pages.size() > expectedCount || pages.size() < expectedCount && !mayContinue) {
            throw new IllegalArgumentException("incomplete device file list");
        }
        return pages.size() == expectedCount;
    }

    /**
     * Callable only after the page that reached the total; otherwise throws.
     */
    public List<FileRecord> build() {
        if (expectedCount < 0L || pages.size() != expectedCount) {
            throw new IllegalStateException("incomplete device file list");
        }
        return new ArrayList<>(pages.values());
    }
}
