/*
 * Writes transfer data into one file at arbitrary offsets through a lazily opened
 * RandomAccessFile. The handle is opened on demand by writeAt or truncate and closed with an fsync
 * by truncate, reset, complete and abort, so a later write reopens it. complete and abort are
 * terminal: after them, writes throw and truncate or reset do nothing. getSyncPoint syncs and then
 * rereads the whole file to produce its CRC32. All sink operations are synchronized on the
 * instance.
 */
package com.ralvafen.hardware.v2.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

/**
 * 基于随机访问文件的 {@link AudioSink} 实现。
 *
 * <p>首次写入时打开文件；append 为 false 时先清空文件。完成、截断或复位时刷盘并关闭句柄。</p>
 */
public final class FileSink implements AudioSink {

    private final File file;
    private final boolean append;
    /**
     * completed is set by complete and discarded by abort. Either flag makes writeAt and complete
     * throw, while truncate and reset return silently.
     */
    private boolean completed;
    private boolean discarded;
    /**
     * True once the first-open emptying has run or truncate has opened the file, so later opens
     * keep existing bytes.
     */
    private boolean emptied;
    /**
     * Null while closed; every closing path sets it back to null.
     */
    private RandomAccessFile randomAccessFile;

    public FileSink(final File file, final boolean append) {
        if (file == null) throw new IllegalArgumentException("file required");
        this.file = file; this.append = append;
    }

    /** 刷盘并关闭文件句柄。 */
    private void closeFile() {
        if (randomAccessFile == null) return;
        IOException failure;
        // The handle is closed even when the sync fails. The first failure is the one reported,
        // and the field is cleared in all cases.
        try { randomAccessFile.getFD().sync(); failure = null; }
        catch (final IOException e) { failure = e; }
        try { randomAccessFile.close(); }
        catch (final IOException e) { if (failure == null) failure = e; }
        finally { randomAccessFile = null; }
        if (failure != null) throw new IllegalStateException("flush file sink failed", failure);
    }

    private void openFile() throws IOException {
        if (randomAccessFile != null) return;
        final File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("create parent directory failed");
        }
        randomAccessFile = new RandomAccessFile(file, "rw");
        // Runs only on the first open, so a reopen after closeFile keeps the file contents.
        if (!append && !emptied) randomAccessFile.setLength(0);
        // Set in append mode too, so the flag only records that the first open happened.
        emptied = true;
    }

    @Override public synchronized void truncate(final long length) {
        // A finished or deleted file is left alone.
        if (completed || discarded) return;
        final long currentLength = length();
        // Truncate can only shrink. For example, with 500 bytes on disk, truncate(600) throws and
        // truncate(300) keeps bytes 0..299.
        if (length < 0 || length > currentLength) throw new IllegalArgumentException("invalid retained file length");
        try {
            // The file is opened here without openFile's first-open emptying. emptied is set so a
            // later writeAt keeps the retained prefix.
            if (randomAccessFile == null) {
                final File parent = file.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
                    throw new IOException("create parent directory failed");
                }
                randomAccessFile = new RandomAccessFile(file, "rw");
                emptied = true;
            }
            randomAccessFile.setLength(length);
        } catch (final IOException e) {
            throw new IllegalStateException("truncate partial file failed", e);
        }
        // The handle is closed after truncating, so the new length is synced and the next write
        // reopens the file.
        closeFile();
    }

    @Override public synchronized Long getSyncPoint() {
        try {
            // The open handle is synced first, then a separate stream reads the file from disk.
            if (randomAccessFile != null) randomAccessFile.getFD().sync();
            // A missing file yields 0, the same value as the CRC32 of zero bytes.
            if (!file.exists()) return 0L;
            final CRC32 crc = new CRC32();
            final byte[] buffer = new byte[32 * 1024];
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                for (int count = fileInputStream.read(buffer); count >= 0; count = fileInputStream.read(buffer)) {
                    if (count > 0) crc.update(buffer, 0, count);
                }
            }
            return crc.getValue();
        } catch (final IOException e) {
            throw new IllegalStateException("read file sink CRC32 failed", e);
        }
    }

    /**
     * Chunks may arrive in any order. Writing past the end extends the file to offset plus data
     * length.
     */
    @Override public synchronized void writeAt(final long offset, final byte[] data) {
        if (completed || discarded) throw new IllegalStateException("file sink is terminal");
        if (offset < 0 || data == null) throw new IllegalArgumentException("invalid file chunk");
        try {
            openFile();
            randomAccessFile.seek(offset);
            randomAccessFile.write(data);
        } catch (final IOException e) {
            throw new IllegalStateException("write file sink failed", e);
        }
    }

    @Override public synchronized void complete() {
        if (completed || discarded) throw new IllegalStateException("file sink is terminal");
        // If the flush fails, the exception propagates before completed is set.
        closeFile(); completed = true;
    }

    @Override public synchronized void reset() {
        // Closes with a flush but keeps the data; does nothing once the sink is terminal.
        if (completed || discarded) return;
        closeFile();
    }

    @Override public synchronized void abort() {
        if (discarded) return;
        // The handle is closed before deletion. discarded is set before the delete, so a failed
        // delete still leaves the sink terminal and a second abort returns at once.
        closeFile(); discarded = true;
        if (file.exists() && !file.delete()) throw new IllegalStateException("delete partial file failed");
    }

    public File getFile() { return file; }

    @Override public synchronized long length() {
        try {
            // Reports the open handle's length if open, otherwise the on-disk length, or 0 when no
            // regular file exists.
            return randomAccessFile == null ? (file.isFile() ? file.length() : 0L) : randomAccessFile.length();
        } catch (final IOException e) {
            throw new IllegalStateException("read file sink length failed", e);
        }
    }
}
