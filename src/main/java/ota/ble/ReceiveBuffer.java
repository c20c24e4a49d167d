package ota.ble;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Passes complete messages from the GATT thread to a blocking reader. chunks is shared and guarded
 * by lock.
 */
public class ReceiveBuffer {

    ArrayList<byte[]> chunks = new ArrayList<byte[]>();
    byte currentChunk[] = null;
    /**
     * available and offset are the bytes left in, and read position within, currentChunk.
     */
    int available = 0;
    int offset = 0;
    byte[] pending = null;
    int pendingLength = 0;

    // lock elements required for lock blocking on data available event
    final Lock lock = new ReentrantLock();
    final Condition dataAvailable = lock.newCondition();

    /* constructor */
    public ReceiveBuffer() {
        chunks.clear();
    }

    /* helper functions */
    private void pushPending() {
        lock.lock();
        chunks.add(pending);
        dataAvailable.signal();
        lock.unlock();
    }

    /**
     * Called only from readBlocking with lock held. remove matches arrays by reference, so a chunk
     * already removed is left alone.
     */
    private boolean moveToNextChunk() {

        chunks.remove(currentChunk);

        if(chunks.size() > 0) {
            currentChunk =  chunks.get(0);
            available = currentChunk.length;
            offset = 0;

            return true;
        }

        return false;
    }

    public void allocatePending(int pendingSize) {
        pending = new byte[pendingSize];
        pendingLength = 0;
    }

    public int readBlocking(byte[] dest, int nDestOffset, int length) throws Exception {
        // Blocks until all the data requested is available, then does the transfer.
        // The copied data is written to dest starting at index nDestOffset.

        int writeIndex     =  nDestOffset;
        int bytesRemaining =  length;
        int stillToSkip    =  0;

        lock.lock();

        try {
            // Example: reading 6 bytes over chunks of 5 and 4 copies 5, loads the next chunk, then
            // copies 1, leaving available 3 and offset 1.
            while(available < ((bytesRemaining + stillToSkip))) {

                // store the remaining from the current chunk
                int existing = available - stillToSkip;

                // store the data from current chunk if any
                if(existing > 0) {
                    // store the relevant subset of the current chunk
                    System.arraycopy(currentChunk, (offset + stillToSkip), dest, writeIndex, existing);
                    writeIndex += existing;
                    // decrement remaining by existing
                    bytesRemaining -= existing;

                    // nothing left to skip
                    stillToSkip = 0;
                }
                else if (available >  0){
                    // consume the data in skip
                    stillToSkip -= available;
                }

                // move to next chunk if possible, else wait till data available
                while(moveToNextChunk() == false) {
                    // The loop re-checks after each wakeup, so a spurious wakeup just waits again.
                    dataAvailable.await();
                }
            }

            // available >= bytesRemaining + stillToSkip, pick the data from chunk
            System.arraycopy(currentChunk, offset + stillToSkip, dest, writeIndex, bytesRemaining);

            // adjust the offset
            offset += bytesRemaining;
            // reduce the available data size
            available -= bytesRemaining;

            // This is always the requested length, so callers never see a short read.
            return length;
        } finally {
            lock.unlock();
        }
    }

    /**
     * No lock is taken because pending stays with the producer until pushPending. A message longer
     * than the space left makes arraycopy throw.
     */
    public void append(byte[] message) {
        // copy the data at index 'pendingLength'
        int rcvLength = message.length;
        System.arraycopy(message, 0, pending, pendingLength, rcvLength);

        pendingLength += rcvLength;

        // push to chunks if all data is received
        if(pendingLength >= pending.length){
            pushPending();
        }
    }
}
