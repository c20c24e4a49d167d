/*
 * Builds a WAV file by appending PCM behind 44 reserved bytes in a sibling file named with a
 * .partial suffix. It then writes the real header and moves the result onto the target. Writes
 * must be strictly sequential; truncate and reset sync and close the stream, and the next write
 * reopens the file in append mode. complete and abort are terminal: afterwards writeAt and
 * complete throw, while truncate returns silently. All public methods are synchronized on the
 * instance, guarding the shared stream and length.
 */
package com.ralvafen.hardware.v2.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** 16 kHz mono 16-bit PCM WAV assembler that writes its 44-byte header on completion. */
public final class WavPartialSink implements AudioSink {

    private final File target;
    private final File partialFile;
    private final boolean appending;
    private FileOutputStream stream;
    /**
     * Counts PCM bytes only, excluding the 44-byte header.
     */
    private long pcmLength;
    private boolean complete;
    private boolean aborted;

    public WavPartialSink(File target) {
        this(target, 0);
    }

    public WavPartialSink(File target, long existingPcmLength) {
        if (target == null) {
            throw new IllegalArgumentException("target required");
        }
        if (existingPcmLength < 0) {
            throw new IllegalArgumentException("invalid existing PCM length");
        }
        this.target = target;
        this.partialFile = new File(target.getPath() + ".partial");
        this.pcmLength = existingPcmLength;
        // Resuming requires the partial file to be exactly 44 bytes longer than the stated PCM;
        // 32000 bytes of PCM needs a 32044-byte file.
        this.appending = existingPcmLength > 0;
        if (this.appending
                && (!this.partialFile.isFile()
                || this.partialFile.length() != existingPcmLength + 44)) {
            throw new IllegalArgumentException("existing WAV partial does not match PCM length");
        }
    }

    @Override
    public synchronized void writeAt(long offset, byte[] data) {
        if (complete || aborted) {
            throw new IllegalStateException("wav sink is terminal");
        }
        // The offset must equal the bytes already written, so out-of-order or repeated chunks are
        // rejected; empty data is accepted without opening the file.
        if (offset != pcmLength || data == null) {
            throw new IllegalArgumentException("WAV PCM must be sequential");
        }
        if (data.length == 0) {
            return;
        }
        try {
            openStream();
            stream.write(data);
            pcmLength += data.length;
        } catch (IOException exception) {
            throw new IllegalStateException("write WAV PCM failed", exception);
        }
    }

    @Override
    public synchronized void truncate(long newLength) {
        if (complete || aborted) {
            return;
        }
        if (newLength < 0 || newLength > pcmLength) {
            throw new IllegalArgumentException("invalid retained PCM length");
        }
        // Flushed, synced and closed first so buffered writes land before the length changes.
        // Later writes reopen in append mode, or from scratch with a fresh blank header if the PCM
        // was cut to zero.
        closeStream(true);
        long retained = newLength;
        if (partialFile.exists() && retained != pcmLength) {
            try (RandomAccessFile out = new RandomAccessFile(partialFile, "rw")) {
                out.setLength(44 + retained);
                out.getFD().sync();
            } catch (IOException exception) {
                throw new IllegalStateException("truncate WAV partial failed", exception);
            }
        }
        pcmLength = retained;
    }

    @Override
    public synchronized void complete() {
        if (complete || aborted) {
            throw new IllegalStateException("wav sink is terminal");
        }
        // The upper bound keeps 36 plus the PCM length within unsigned 32 bits: 0xFFFFFFDB plus 36
        // is 0xFFFFFFFF.
        if (pcmLength <= 0 || pcmLength > 0xFFFFFFDBL) {
            throw new IllegalStateException("invalid WAV PCM length");
        }
        try {
            // Opened first so there is a stream to sync and close even when none is open, such as
            // after a truncate.
            openStream();
            stream.flush();
            stream.getFD().sync();
            stream.close();
            stream = null;
            // The header overwrites the 44 placeholder bytes only after the append stream is
            // closed.
            try (RandomAccessFile out = new RandomAccessFile(partialFile, "rw")) {
                out.seek(0);
                out.write(wavHeader(pcmLength));
                out.getFD().sync();
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("create WAV parent directory failed");
            }
            try {
                Files.move(
                        partialFile.toPath(),
                        target.toPath(),
                        StandardCopyOption.ATOMIC_MOVE,
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException unsupported) {
                // Any IOException from the atomic move falls back to a plain replacing move.
                Files.move(
                        partialFile.toPath(),
                        target.toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            complete = true;
        } catch (IOException exception) {
            // complete stays false, so the sink can still be aborted and its partial file deleted.
            closeStream(false);
            throw new IllegalStateException("complete WAV failed", exception);
        }
    }

    @Override
    public synchronized void reset() {
        // Truncating to the current length flushes, syncs and closes the stream without changing
        // the file.
        truncate(pcmLength);
    }

    @Override
    public synchronized void abort() {
        if (aborted) {
            return;
        }
        closeStream(false);
        aborted = true;
        // Only the partial file is removed; the target is not touched.
        if (partialFile.exists() && !partialFile.delete()) {
            throw new IllegalStateException("delete partial WAV failed");
        }
    }

    @Override
    public synchronized long length() {
        return pcmLength;
    }

    private void openStream() throws IOException {
        if (stream != null) {
            return;
        }
        File parent = partialFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("create WAV directory failed");
        }
        // Opens in append mode only when PCM already exists; otherwise the file is recreated and
        // 44 zero bytes are reserved for the header.
        stream = new FileOutputStream(partialFile, pcmLength > 0);
        if (pcmLength <= 0) {
            stream.write(new byte[44]);
        }
    }

    /**
     * The first error from flush, sync or close is kept; it is thrown only when syncFirst is set
     * and is swallowed otherwise.
     */
    private void closeStream(boolean syncFirst) {
        OutputStream current = stream;
        if (current == null) {
            return;
        }
        IOException firstError = null;
        try {
            if (syncFirst) {
                current.flush();
                stream.getFD().sync();
            }
        } catch (IOException error) {
            firstError = error;
        }
        try {
            stream.close();
        } catch (IOException error) {
            if (firstError == null) {
                firstError = error;
            }
        } finally {
            stream = null;
        }
        if (syncFirst && firstError != null) {
            throw new IllegalStateException("flush WAV partial failed", firstError);
        }
    }

    private static byte[] wavHeader(long pcmLength) {
        // Writes a little-endian PCM header with format 1, one channel, 16000 Hz, byte rate 32000
        // (16000 samples × 2 bytes), block align 2 and 16 bits. One second of PCM, 32000 bytes,
        // gives a RIFF size of 32036.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII))
                .putInt((int) (36 + pcmLength))
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16)
                .putShort((short) 1)
                .putShort((short) 1)
                .putInt(16_000)
                .putInt(32_000)
                .putShort((short) 2)
                .putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII))
                .putInt((int) pcmLength);
        return header.array();
    }
}
