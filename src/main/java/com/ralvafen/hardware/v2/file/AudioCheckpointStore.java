/*
 * Persists one resume position, a byte offset and a sample count, in a small binary file and reads
 * it back. onDiscard writes the record to a staging file beside the checkpoint, forces it to disk,
 * then moves it over the checkpoint. load returns null for anything that is not exactly the
 * expected layout, and clear removes both files. Every public method is synchronized on the store,
 * so a write, a load and a clear never interleave.
 */
package com.ralvafen.hardware.v2.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** 固定 24 字节原子音频续传 checkpoint（4 magic,4 version,8 offset,8 sampleCount）。 */
public final class AudioCheckpointStore implements ResumableAudioSink.OffsetListener {
    private final File checkpointFile, stagingFile;

    public AudioCheckpointStore(File checkpointFile) {
        if (checkpointFile == null) throw new IllegalArgumentException("checkpoint file required");
        // The staging file is the checkpoint path plus a ".writing" suffix, so the commit move
        // stays inside one directory.
        this.checkpointFile = checkpointFile; stagingFile = new File(checkpointFile.getPath() + ".writing");
    }

    /** 原子写入 checkpoint：先写暂存文件并 fsync，再替换正式文件。 */
    @Override
    public synchronized void onDiscard(long offset, long sampleCount) {
        // Negative values are refused here, matching load, which treats a stored negative value as
        // no checkpoint.
        if (offset < 0 || sampleCount < 0) throw new IllegalArgumentException("invalid audio checkpoint");
        File parentFile = checkpointFile.getParentFile();
        // mkdirs returns false when the directory was created by someone else first; the
        // isDirectory re-check lets that case through.
        if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs() && !parentFile.isDirectory()) {
            throw new IllegalStateException("create audio checkpoint directory failed");
        }
        try (RandomAccessFile file = new RandomAccessFile(stagingFile, "rw")) {
            // setLength(0) drops bytes left by an earlier staging file, so the file ends up
            // exactly 4 + 4 + 8 + 8 = 24 bytes, the size load requires.
            file.setLength(0L); file.writeInt(0x56324143); file.writeInt(1);
            // The sync puts the record on disk before the move makes it visible under the
            // checkpoint name.
            file.writeLong(offset); file.writeLong(sampleCount); file.getFD().sync();
        } catch (IOException error) { throw new IllegalStateException("write audio checkpoint failed", error); }
        try {
            Files.move(stagingFile.toPath(), checkpointFile.toPath(),
                    StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException atomicError) {
            // If the atomic move throws any IOException, the move is retried as a plain replace,
            // which may not be atomic.
            try { Files.move(stagingFile.toPath(), checkpointFile.toPath(), StandardCopyOption.REPLACE_EXISTING); }
            catch (IOException error) { throw new IllegalStateException("commit audio checkpoint failed", error); }
        }
    }

    public synchronized CheckpointPosition load() {
        // A missing file, or any size other than 24, returns null without opening the file.
        if (!checkpointFile.isFile() || checkpointFile.length() != 24L) return null;
        try (RandomAccessFile file = new RandomAccessFile(checkpointFile, "r")) {
            if (file.readInt() != 0x56324143 || file.readInt() != 1) return null;
            long offset = file.readLong(), sampleCount = file.readLong();
            return offset >= 0 && sampleCount >= 0 ? new CheckpointPosition(offset, sampleCount) : null;
        } catch (IOException error) { return null; }
    }

    @Override
    public synchronized void clear() {
        // The staging file is removed before the checkpoint. Missing files are not errors; only a
        // failed delete throws.
        if (stagingFile.exists() && !stagingFile.delete()) throw new IllegalStateException("delete audio checkpoint staging file failed");
        if (checkpointFile.exists() && !checkpointFile.delete()) throw new IllegalStateException("delete audio checkpoint failed");
    }

    /**
     * Immutable pair returned by load; its constructor is package-private, so only code in this
     * package creates it.
     */
    public static final class CheckpointPosition {
        private final long sampleOffset, sampleCount;
        CheckpointPosition(long sampleOffset, long sampleCount) {
            this.sampleOffset = sampleOffset; this.sampleCount = sampleCount;
        }
        public long getSampleOffset() { return sampleOffset; }
        public long getSampleCount() { return sampleCount; }
    }
}
