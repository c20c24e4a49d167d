/*
 * Cuts a partially written framed audio file back to its last whole frame. repairPartialOpus
 * checks the path and asks scanValidLength how many leading bytes form complete frames. It
 * shortens the file only when that count is less than the file's size.
 */
package com.ralvafen.hardware.v2.file;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Truncates a framed .opus partial file to the end of its last complete frame. */
public final class OpusPartialRepair {

    public static long repairPartialOpus(File file) throws IOException {
        if (file == null) {
            throw new IllegalArgumentException("file required");
        }
        if (!file.exists()) {
            // A missing file counts as nothing retained and is not created.
            return 0;
        }
        if (!file.isFile()) {
            throw new IOException("partial Opus path is not a file: " + file);
        }
        long length = file.length();
        long retained = scanValidLength(file);
        if (retained < length) {
            // Syncing after setLength pushes the shorter length to disk before the count is
            // returned.
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(retained);
                out.getFD().sync();
            }
        }
        return retained;
    }

    /**
     * Each frame is an 8-byte header, whose first 4 bytes hold the big-endian payload
     * length, followed by that payload. Scanning stops at the first invalid length.
     */
    static long scanValidLength(File file) throws IOException {
        // Header and payload state persist across reads, so a header or payload split between two
        // buffers is still tracked.
        long retained = 0;
        byte[] header = new byte[8];
        int headerOffset = 0;
        int payloadRemaining = 0;
        int payloadLength = 0;
        byte[] buffer = new byte[64 * 1024];
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file), buffer.length)) {
            while (true) {
                int read = in.read(buffer);
                if (read < 0) {
                    break;
                }
                if (read == 0) {
                    continue;
                }
                int offset = 0;
                while (offset < read) {
                    if (payloadRemaining > 0) {
                        int skip = Math.min(payloadRemaining, read - offset);
                        offset += skip;
                        payloadRemaining -= skip;
                        if (payloadRemaining == 0) {
                            // Bytes count only once a whole frame has been read: a 100-byte
                            // payload adds 108, and a trailing partial frame adds nothing.
                            retained += 8L + payloadLength;
                        }
                        continue;
                    }
                    int count = Math.min(8 - headerOffset, read - offset);
                    System.arraycopy(buffer, offset, header, headerOffset, count);
                    offset += count;
                    headerOffset += count;
                    if (headerOffset < 8) {
                        continue;
                    }
                    headerOffset = 0;
                    // Only the first four header bytes are read, as a big-endian int; a set top
                    // bit makes the value negative and fails the check below.
                    payloadLength = ((header[0] & 0xFF) << 24)
                            | ((header[1] & 0xFF) << 16)
                            | ((header[2] & 0xFF) << 8)
                            | (header[3] & 0xFF);
                    // A length that is zero, negative or over 16384 ends the scan, keeping only
                    // the frames before this header.
                    if (payloadLength <= 0 || payloadLength > 16_384) {
                        return retained;
                    }
                    payloadRemaining = payloadLength;
                }
            }
        }
        return retained;
    }
}
