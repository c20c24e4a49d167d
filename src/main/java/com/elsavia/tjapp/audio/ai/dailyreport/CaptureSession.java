/*
 * Tracks one image capture through IDLE, CAPTURING, RECEIVING and READY, checking every step
 * against the id given to start. start opens a capture, begin fixes the chunk count and total
 * length, acceptChunk counts chunks that must arrive in index order, and finish succeeds only when
 * both totals match exactly. Each public method is synchronized, so all callers see one consistent
 * state.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

public final class CaptureSession {

    private State state = State.IDLE;
    private String requestId;
    private int expectedChunks;
    private int receivedChunks;
    private long expectedLength;
    private long receivedLength;

    /**
     * Fails while any capture is open, READY included, and for ids that are blank or contain a
     * slash, backslash, "..", or NUL.
     */
    public synchronized boolean start(String id) {
        if (state != State.IDLE || !NativeMessages.isSafeFileName(id)) {
            return false;
        }
        requestId = id;
        state = State.CAPTURING;
        expectedChunks = 0;
        receivedChunks = 0;
        expectedLength = 0L;
        receivedLength = 0L;
        return true;
    }

    public synchronized boolean begin(String id, int chunks, long byteLength) {
        // The limits match DailyReportImageWriter.begin: 1 to 384 chunks and 1 to 67108864 bytes
        // (64 MiB).
        if (state != State.CAPTURING || !matchesRequest(id)
                || chunks <= 0 || chunks > 384
                || byteLength <= 0L || byteLength > 67108864L) {
            return false;
        }
        expectedChunks = chunks;
        expectedLength = byteLength;
        receivedChunks = 0;
        receivedLength = 0L;
        state = State.RECEIVING;
        return true;
    }

    public synchronized boolean acceptChunk(String id, int index, int decodedByteLength) {
        // Example: after begin(id, 2, 300000), a chunk 0 of 196608 bytes is accepted, but a chunk
        // 1 of 196608 is rejected because 393216 exceeds 300000.
        if (state != State.RECEIVING || !matchesRequest(id) || index != receivedChunks
                || decodedByteLength <= 0 || decodedByteLength > 196608
                || receivedLength + decodedByteLength > expectedLength) {
            return false;
        }
        receivedLength += decodedByteLength;
        receivedChunks++;
        return true;
    }

    public synchronized boolean finish(String id) {
        if (state == State.RECEIVING && matchesRequest(id)
                && receivedChunks == expectedChunks && receivedLength == expectedLength) {
            state = State.READY;
            return true;
        }
        return false;
    }

    public synchronized void cancel(String id) {
        // Ids other than the current one are ignored, so a stale cancel cannot end a newer
        // capture.
        if (matchesRequest(id)) {
            reset();
        }
    }

    public synchronized void reset() {
        state = State.IDLE;
        requestId = null;
        expectedChunks = 0;
        receivedChunks = 0;
        expectedLength = 0L;
        receivedLength = 0L;
    }

    /**
     * Stays true in READY until cancel or reset.
     */
    public synchronized boolean isActive() {
        return state != State.IDLE;
    }

    private boolean matchesRequest(String id) {
        return requestId != null && requestId.equals(id);
    }

    private enum State {
        IDLE, CAPTURING, RECEIVING, READY
    }
}
