/*
 * Builds a time-ordered list of record marks for one order by combining click notes, order notes
 * and a binary ring-mark file. Notes come through a pluggable data source, while ring marks are
 * read straight from disk, first from the configured directory and then beside the order's audio
 * file. Marks are keyed by time in a TreeMap, so each time appears once and the output is sorted
 * ascending; click-note text takes priority and the other sources only fill free times with empty
 * text.
 */
package com.elsavia.tjapp.customui.recordlayout;

import androidx.annotation.NonNull;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.RecordInfo;

import app.cache.RecordInfoManager;
import log.AppLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class RecordMarkOrderDataMerger {

    private final File directory;
    private final RecordMarkDataSource localDataSource;

    /**
     * Both arguments are checked at runtime despite the annotations; a null fails fast here
     * instead of later inside a merge.
     */
    public RecordMarkOrderDataMerger(@NonNull File directory, @NonNull RecordMarkDataSource localDataSource) {
        if (directory == null || localDataSource == null) {
            throw new IllegalArgumentException("directory and localDataSource are required");
        }
        this.directory = directory;
        this.localDataSource = localDataSource;
    }

    /**
     * Wires the recorder directory from the app config to a data source backed by a
     * RecordFileReader.
     */
    public static RecordMarkOrderDataMerger createDefault() {
        return new RecordMarkOrderDataMerger(
                new File(AppConfig.getRecorderPath('0')),
                new LocalMarkDataSource(new RecordFileReader()));
    }

    public interface RecordMarkDataSource {
        @NonNull
        List<RecordPoint> loadOrderNotes(@NonNull String orderId);

        @NonNull
        List<RecordPoint> loadClickNotes(@NonNull String orderId);
    }

    private static RecordMarkData emptyData() {
        return new RecordMarkData(Collections.<Long>emptyList(), Collections.<RecordMark>emptyList());
    }

    /**
     * Loops because a single read may return fewer bytes than asked; it returns less than length
     * only when the stream ends first.
     */
    private static int readFully(BufferedInputStream input, byte[] buffer, int offset, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int read = input.read(buffer, offset + total, length - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        return total;
    }

    @NonNull
    private List<Long> readRingMarks(String orderId) {
        File file = new File(directory, orderId + "_ring_mark.bin");
        if (!file.isFile()) {
            RecordInfo info = RecordInfoManager.getInstance().queryByFileId(orderId);
            File audio = info == null || info.getPath() == null || info.getPath().isEmpty() ? null : new File(info.getPath());
            File parent = audio == null ? null : audio.getParentFile();
            if (parent != null) {
                file = new File(parent, orderId + "_ring_mark.bin");
            }
        }
        if (!file.isFile()) {
            return Collections.emptyList();
        }

        List<Long> result = new ArrayList<>();
        // Each ring mark is stored as a 4-byte big-endian time value.
        try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(file))) {
            byte[] buffer = new byte[4];
            while (true) {
                // Reading the first byte separately lets a clean end of file stop the loop without
                // treating it as an error.
                int first = input.read();
                if (first < 0) {
                    break;
                }
                buffer[0] = (byte) first;
                // A trailing record shorter than 4 bytes is dropped.
                if (readFully(input, buffer, 1, 3) != 3) {
                    break;
                }
                // Bytes 00 00 03 E8 give 1000; the masks stop sign extension so each byte counts
                // as 0 to 255.
                long timeMs = ((long) (buffer[0] & 0xff) << 24)
                        | ((long) (buffer[1] & 0xff) << 16)
                        | ((long) (buffer[2] & 0xff) << 8)
                        | ((long) (buffer[3] & 0xff));
                if (timeMs >= 0) {
                    result.add(timeMs);
                }
            }
        } catch (IOException e) {
            // On an I/O failure the marks parsed before it are still returned.
            AppLogger.error("RecordMarkOrderDataMerger", "read ring marks failed: " + file.getAbsolutePath(), e);
        }
        return result;
    }

    private static List<RecordPoint> nullToEmpty(List<RecordPoint> records) {
        return records == null ? Collections.<RecordPoint>emptyList() : records;
    }

    /**
     * Caps text at 998 characters; null and shorter text pass through unchanged.
     */
    private static String truncateText(String text) {
        return text != null && text.length() > 998 ? text.substring(0, 998) : text;
    }

    @NonNull
    public RecordMarkData mergeAllMarks(String orderId) {
        if (orderId == null || orderId.trim().isEmpty()) {
            return emptyData();
        }

        TreeMap<Long, String> listMarks = new TreeMap<>();
        for (RecordPoint point : nullToEmpty(localDataSource.loadClickNotes(orderId))) {
            // Deleted points and negative times are skipped; with two click notes at the same
            // time, the later one's text wins because put overwrites.
            if (point != null && !point.isDeleted() && point.getClickTime() >= 0) {
                listMarks.put(point.getClickTime(), truncateText(point.getText()));
            }
        }

        TreeMap<Long, String> merged = new TreeMap<>(listMarks);
        for (RecordPoint point : nullToEmpty(localDataSource.loadOrderNotes(orderId))) {
            if (point != null && !point.isDeleted() && point.getClickTime() >= 0) {
                // putIfAbsent keeps click-note text: if a click note at 5000 says "a" and an order
                // note is also at 5000, the mark stays "a"; an order note alone at 7000 adds an
                // empty mark.
                merged.putIfAbsent(point.getClickTime(), "");
            }
        }
        for (Long timeMs : readRingMarks(orderId)) {
            merged.putIfAbsent(timeMs, "");
        }

        List<RecordMark> marks = new ArrayList<>(merged.size());
        for (Map.Entry<Long, String> entry : merged.entrySet()) {
            marks.add(new RecordMark(entry.getKey(), entry.getValue()));
        }
        // Only marks are filled; the timestamp list is left empty.
        return new RecordMarkData(Collections.<Long>emptyList(), marks);
    }

    @NonNull
    public RecordMarkData mergeClickMarks(String orderId) {
        if (orderId == null || orderId.trim().isEmpty()) {
            return emptyData();
        }

        TreeMap<Long, String> merged = new TreeMap<>();
        for (RecordPoint point : nullToEmpty(localDataSource.loadClickNotes(orderId))) {
            if (point != null && !point.isDeleted() && point.getClickTime() >= 0) {
                merged.put(point.getClickTime(), truncateText(point.getText()));
            }
        }
        for (Long timeMs : readRingMarks(orderId)) {
            merged.putIfAbsent(timeMs, "");
        }

        List<RecordMark> marks = new ArrayList<>(merged.size());
        for (Map.Entry<Long, String> entry : merged.entrySet()) {
            marks.add(new RecordMark(entry.getKey(), entry.getValue()));
        }
        return new RecordMarkData(Collections.<Long>emptyList(), marks);
    }

    /**
     * Maps click notes to the reader's readNotes and order notes to readPoints, turning a null
     * result or null records into an empty list.
     */
    private static final class LocalMarkDataSource implements RecordMarkDataSource {
        private final RecordFileReader cache;

        private LocalMarkDataSource(RecordFileReader cache) {
            this.cache = cache;
        }

        @NonNull
        @Override
        public List<RecordPoint> loadOrderNotes(@NonNull String orderId) {
            RecordLoadResult result = cache.readPoints(orderId);
            return result == null || result.records == null
                    ? Collections.<RecordPoint>emptyList()
                    : result.records;
        }

        @NonNull
        @Override
        public List<RecordPoint> loadClickNotes(@NonNull String orderId) {
            RecordLoadResult result = cache.readNotes(orderId);
            return result == null || result.records == null
                    ? Collections.<RecordPoint>emptyList()
                    : result.records;
        }
    }

}
