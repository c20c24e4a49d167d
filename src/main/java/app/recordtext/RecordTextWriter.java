/*
 * Appends text to a file through one background thread that drains a FIFO queue. Each write's path
 * and start offset are fixed once, so a failed write can be retried at the same place. The
 * writer's own fields are read and changed only under the instance monitor. After a failure the
 * queue is kept and no thread runs until waitIdle: its first call reports the failure, and a later
 * call, once the thread has ended, clears it and restarts draining.
 */
package app.recordtext;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

final class RecordTextWriter {
    private final ArrayDeque<PendingWrite> pending = new ArrayDeque<>();
    private final TextStorage storage;
    private Thread thread;
    private String path;
    private boolean stopped;
    private boolean failed;
    private boolean failureReported;

    RecordTextWriter() {
        // Writes at the offset, truncates the file right after the written bytes and syncs to
        // disk, so repeating the same write leaves the same content.
        this(new TextStorage() {
            @Override
            public void write(String path, long offset, byte[] bytes) throws IOException {
                File file = new File(path);
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create text directory");
                }
                try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
                    randomAccessFile.seek(offset);
                    randomAccessFile.write(bytes);
                    randomAccessFile.setLength(offset + bytes.length);
                    randomAccessFile.getFD().sync();
                }
            }

            @Override
            public long length(String path) {
                return new File(path).length();
            }
        });
    }

    RecordTextWriter(TextStorage storage) {
        this.storage = storage;
    }

    synchronized void enqueue(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        PendingWrite write = new PendingWrite(text);
        // A write takes the path current at enqueue time; without one, it uses whatever path is
        // set when it is drained.
        if (path != null && !path.isEmpty()) {
            write.path = path;
        }
        pending.addLast(write);
        // While failed, writes only queue up; draining resumes from waitIdle.
        if (!failed) {
            ensureThread();
        }
        notifyAll();
    }

    boolean isIdle() {
        // Blocks until the writer drains or fails, with no practical time limit.
        return waitIdle(Long.MAX_VALUE);
    }

    synchronized void stop() {
        stopped = true;
    }

    synchronized void setPath(String path) {
        this.path = path;
    }

    synchronized void ensureThread() {
        if (thread != null || failed || pending.isEmpty()) {
            return;
        }
        thread = new Thread(this::drainQueue, "RecordTextWriter");
        thread.start();
    }

    synchronized void wakeWriter() {
        ensureThread();
        notifyAll();
    }

    synchronized boolean waitIdle(long timeoutMs) {
        wakeWriter();
        // The first call after a failure returns false at once; a later call, with the thread
        // gone, clears the failure and retries from the queued head.
        if (failed && !failureReported) {
            failureReported = true;
            return false;
        }
        if (failed && thread == null) {
            failed = false;
            failureReported = false;
            ensureThread();
        }

        long remaining = Math.max(0L, timeoutMs);
        long start = System.nanoTime();
        Thread current = thread;
        while (current != null && remaining > 0L) {
            try {
                wait(remaining);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            // Remaining time is recomputed from the start, so a 500 ms wait continues for 300 ms
            // after 200 ms have elapsed; a timeout of 0 skips waiting and reports the current
            // state.
            remaining = Math.max(0L, timeoutMs - (System.nanoTime() - start) / 1_000_000L);
            current = thread;
        }

        if (failed) {
            failureReported = true;
        }
        return current == null && pending.isEmpty() && !failed && !stopped;
    }

    private void drainQueue() {
        try {
            while (true) {
                PendingWrite write;
                synchronized (this) {
                    write = pending.peekFirst();
                    if (write == null) {
                        return;
                    }
                    if (write.path == null) {
                        write.path = path;
                    }
                }

                if (write.path == null || write.path.isEmpty()) {
                    // The path is cleared again so that a retry picks up a path set later.
                    write.path = null;
                    throw new IOException("Text path is not available");
                }
                // The offset is fixed on the first attempt at the file's current length, making
                // this an append that a retry repeats at the same spot.
                if (write.offset < 0) {
                    write.offset = storage.length(write.path);
                }
                storage.write(write.path, write.offset, write.bytes);

                synchronized (this) {
                    // The entry is removed only after the storage write returns, so a failing
                    // entry stays at the head.
                    pending.removeFirst();
                }
            }
        } catch (IOException | RuntimeException e) {
            synchronized (this) {
                failed = true;
            }
        } finally {
            synchronized (this) {
                if (failed) {
                    thread = null;
                    notifyAll();
                    return;
                }
                thread = null;
                // Covers text queued after the final empty check while thread was still set, when
                // enqueue could not start a new thread.
                if (!pending.isEmpty()) {
                    ensureThread();
                }
                notifyAll();
            }
        }
    }

    private static final class PendingWrite {
        final byte[] bytes;
        String path;
        long offset = -1;

        PendingWrite(String text) {
            bytes = text.getBytes(StandardCharsets.UTF_8);
        }
    }

    interface TextStorage {
        void write(String path, long offset, byte[] bytes) throws IOException;

        long length(String path) throws IOException;
    }
}
