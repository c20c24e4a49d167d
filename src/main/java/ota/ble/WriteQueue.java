/*
 * Holds up to 10 byte arrays waiting to be sent and hands out the head entry in chunks. Queuing
 * into an empty queue, or completing an entry while others wait, loads the new head and calls the
 * callback. The owner then repeats takeChunk until isEmpty, and calls completeCurrent.
 */
package ota.ble;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import sdk.core.IflyLogger;

public class WriteQueue {

    ArrayList<byte[]> chunks = new ArrayList<byte[]>();
    private byte[] currentChunk = null;
    private int available = 0;
    private int offset = 0;

    private int maxChunk = 20;
    /**
     * A new maximum waits here until the next entry is loaded, so one entry is never cut at two
     * sizes.
     */
    private boolean maxLengthPending = false;
    private int writeMaxLength = 20;
    private WriteCallback callback;

    // lock guarding the command queue
    final Lock lock = new ReentrantLock();

    /* constructor */
    public WriteQueue(WriteCallback callback) {
        chunks.clear();
        this.callback = callback;
    }

    /**
     * Requires at least one queued entry; both callers hold the lock, so the callback also runs
     * under it.
     */
    private void loadCurrent() {
        currentChunk = chunks.get(0);
        available = currentChunk.length;
        offset = 0;

        if(maxLengthPending) {
            maxChunk = writeMaxLength;
            maxLengthPending = false;
        }

        if(callback != null)
            callback.onWriteReady();
    }

    public boolean enqueue(byte[] data) {

        lock.lock();

        int len = chunks.size();

        // A full queue refuses the entry without blocking; the caller decides whether to retry.
        if(len >= 10 /* Write Command Queue Buffer */) {
            lock.unlock();
            return false;
        }
        else {
            chunks.add(data);
            /* if this is the first chunk, call write ready */
            if(len == 0){
                loadCurrent();
            }
        }

        lock.unlock();

        return true;
    }

    public byte[] takeChunk() {

        // Example: 400 bytes available with maxChunk 182 yields 182, then 182, then 36.
        int chunkLen = (available > maxChunk) ? maxChunk : available;

        byte chunk[] = new byte[chunkLen];
        System.arraycopy(currentChunk, offset, chunk, 0, chunkLen);

        available -= chunkLen;
        offset += chunkLen;

        return chunk;
    }

    public boolean isEmpty() {
        return (available == 0);
    }

    /**
     * Called once the last chunk of the head entry is acknowledged; removing it and loading the
     * next restarts sending.
     */
    public void completeCurrent() {
        lock.lock();

        /* remove first entry */
        chunks.remove(0);

        /* get next chunk if available */
        if(chunks.size() > 0) {
            loadCurrent();
        }

        lock.unlock();
    }

    public void setWriteMaxLength(int mtuLength) {
        IflyLogger.debug("WriteDataBuffer", "setWriteMaxLength " + mtuLength);
        maxLengthPending = true;
        writeMaxLength = mtuLength;
    }
}
