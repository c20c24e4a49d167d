/*
 * Streams a JPEG that arrives in indexed chunks into a temporary file, then renames it to a fixed
 * target name in the same directory. begin validates the limits and opens the temp file.
 * writeChunk appends each chunk in order and records the first two and last two bytes seen. finish
 * checks the counts, the length, and the FF D8 start and FF D9 end before committing. Any failed
 * check or I/O error calls abort, which closes the stream, deletes the temp file and clears every
 * field, so each error leaves the writer idle. Nothing here is synchronized.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class DailyReportImageWriter {
    private static final byte[] JPEG_HEADER = new byte[]{(byte) 0xFF, (byte) 0xD8};

    /**
     * Holds the first two bytes of the stream, which finish compares against JPEG_HEADER.
     */
    private final byte[] headerBuffer = new byte[JPEG_HEADER.length];
    private BufferedOutputStream output;
    private File tempFile;
    private File targetFile;
    private String requestId;
    private int expectedChunks;
    private int chunkCount;
    private long expectedLength;
    private long bytesWritten;
    /**
     * Number of headerBuffer bytes filled so far, from 0 to 2.
     */
    private int headerFilled;
    private byte lastByte;
    private byte secondLastByte;
    /**
     * Counts bytes seen, capped at 2, so hasJpegEnd knows that lastByte and secondLastByte hold
     * real data rather than the zero reset values.
     */
    private int markerCount;

    private void reset() {
        tempFile = null;
        targetFile = null;
        requestId = null;
        expectedChunks = 0;
        chunkCount = 0;
        expectedLength = 0L;
        bytesWritten = 0L;
        headerFilled = 0;
        lastByte = 0;
        secondLastByte = 0;
        markerCount = 0;
    }

    private void closeOutput() {
        OutputStream stream = output;
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException ignored) {
        }
        output = null;
    }

    // The last two bytes written must be the JPEG end-of-image marker FF D9.
    private boolean hasJpegEnd() {
        return markerCount == 2 && secondLastByte == (byte) 0xFF && lastByte == (byte) 0xD9;
    }

    private boolean headerMatches() {
        for (int i = 0; i < JPEG_HEADER.length; i++) {
            if (headerBuffer[i] != JPEG_HEADER[i]) return false;
        }
        return true;
    }

    /**
     * Deletes an existing target first, then renames. A failure at either step throws, and the
     * catch in finish turns it into abort.
     */
    private void commitFile() throws IOException {
        if (targetFile.exists() && !targetFile.delete()) {
            throw new IOException("Unable to replace daily report image");
        }
        if (!tempFile.renameTo(targetFile)) throw new IOException("Unable to expose daily report image");
    }

    public void begin(File directory, String id, int chunks, long byteLength) throws IOException {
        if (directory == null || !NativeMessages.isSafeFileName(id)) {
            throw new IOException("Invalid daily report request");
        }
        if (chunks <= 0 || chunks > 384) {
            throw new IOException("Invalid daily report chunk count");
        }
        if (byteLength <= 0L || byteLength > 67108864L) {
            throw new IOException("Invalid daily report byte length");
        }
        if (directory.exists() && !directory.isDirectory()) {
            throw new IOException("Daily report cache path is not a directory");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Unable to create daily report cache directory");
        }

        // Discards any earlier unfinished write before the new one starts, including its temp
        // file.
        abort();
        tempFile = new File(directory, "daily_report_share.jpg.tmp");
        targetFile = new File(directory, "daily_report_share.jpg");
        // A leftover temp file that cannot be deleted makes this throw before any stream is
        // opened.
        if (tempFile.exists() && !tempFile.delete()) {
            throw new IOException("Unable to replace stale daily report temporary file");
        }
        try {
            output = new BufferedOutputStream(new FileOutputStream(tempFile));
        } catch (IOException e) {
            abort();
            throw e;
        }

        // Request fields are set only after the stream has opened; a failed open leaves the writer
        // reset by abort.
        requestId = id;
        expectedChunks = chunks;
        expectedLength = byteLength;
        chunkCount = 0;
        bytesWritten = 0L;
        headerFilled = 0;
        markerCount = 0;
    }

    public void writeChunk(String id, int index, byte[] data) throws IOException {
        if (output == null || requestId == null || !requestId.equals(id)
                || index != chunkCount || data == null || data.length == 0
                || data.length > 196608
                || bytesWritten + data.length > expectedLength) {
            // A bad chunk ends the whole write, not just this chunk, so the caller must start
            // again with begin.
            abort();
            throw new IOException("Invalid daily report chunk");
        }
        try {
            output.write(data);
            // Fills headerBuffer across chunks: if the first chunk is one byte long, the second
            // chunk supplies the remaining header byte.
            int needed = JPEG_HEADER.length - headerFilled;
            if (needed > 0) {
                int copied = Math.min(needed, data.length);
                System.arraycopy(data, 0, headerBuffer, headerFilled, copied);
                headerFilled += copied;
            }
            // Every byte shifts through lastByte and secondLastByte, so after the final chunk they
            // hold the file's last two bytes, even when that chunk is one byte long.
            for (byte value : data) {
                secondLastByte = lastByte;
                lastByte = value;
                if (markerCount < 2) {
                    markerCount++;
                }
            }
            bytesWritten += data.length;
            chunkCount++;
        } catch (IOException e) {
            abort();
            throw e;
        }
    }

    public File finish(String id) throws IOException {
        // Example: begin(dir, id, 2, 5000), then chunks of 4096 and 904 bytes, passes the count
        // and length checks. The data must still start with FF D8 and end with FF D9.
        if (output == null || requestId == null || !requestId.equals(id)
                || chunkCount != expectedChunks || bytesWritten != expectedLength
                || headerFilled != JPEG_HEADER.length || !headerMatches()
                || !hasJpegEnd()) {
            abort();
            throw new IOException("Incomplete or invalid daily report JPEG");
        }
        try {
            // Closing flushes the buffered data, so the on-disk length can be checked against
            // expectedLength before the rename.
            output.close();
            output = null;
            if (!tempFile.isFile() || tempFile.length() != expectedLength) {
                throw new IOException("Daily report temporary file length mismatch");
            }
            commitFile();
            // targetFile is saved here because reset clears it.
            File result = targetFile;
            reset();
            return result;
        } catch (IOException e) {
            abort();
            throw e;
        }
    }

    /**
     * Can be called in any state; with nothing open it only clears fields. A failed temp-file
     * delete is ignored.
     */
    public void abort() {
        closeOutput();
        if (tempFile != null && tempFile.exists()) tempFile.delete();
        reset();
    }
}
