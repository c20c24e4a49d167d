/*
 * Holds one file transfer session at a time under the object's lock. Received data is tracked
 * twice: chunksByOffset keeps a digest per chunk index to spot resends, and receivedRanges keeps
 * merged byte ranges to reject overlaps and measure the contiguous prefix. Every state change
 * reaches the listener synchronously. A session is active while transferName is non-null. cancel,
 * abort, pause and finish end it through reset, which clears shared state.
 */
package com.ralvafen.hardware.v2.file;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 文件传输会话状态机。
 *
 * <p>追踪一次文件拉取的生命周期：begin → NEGOTIATING → acceptOffer → TRANSFERRING →
 * addChunk → finish → VERIFYING → CRC 校验 → COMPLETED（不匹配则 FAILED 并抛异常）。
 * 所有数据段写入转交外部 {@link AudioSink}。</p>
 */
public final class TransferBuffer {

    /**
     * Keyed by chunk index, not byte offset. It stores only a digest, so a resent chunk can be
     * compared without keeping its payload.
     */
    private final Map<Long, ChunkDigest> chunksByOffset = new HashMap<>();
    /**
     * Maps start to exclusive end of received byte ranges. addRange merges overlapping or touching
     * ranges, so the entries stay disjoint with gaps between them.
     */
    private final TreeMap<Long, Long> receivedRanges = new TreeMap<>();

    /** 外部数据落点。 */
    private AudioSink sink;
    private long resumeOffset;
    private long transferSize;
    /**
     * Counts payload bytes of chunks written in this session, ignoring ignored resends. start
     * zeroes it but reset does not, so the last count stays readable after a session ends.
     */
    private long bytesWritten;
    /**
     * Non-null exactly while a session is active; requireActive and isActive test this field.
     */
    private String transferName;
    private Long offeredCrc32;
    private TransferState state = TransferState.IDLE;
    private TransferListener listener;
    private boolean verified;

    private void setState(final TransferState newState) {
        state = newState;
        // The listener runs under this object's lock and before any exception that follows a
        // failure.
        if (listener != null) listener.onStateChanged(newState);
    }

    /**
     * State becomes FAILED but transferName is kept, so the session stays active and can still be
     * cancelled, aborted or paused.
     */
    private void failWith(final String message) { setState(TransferState.FAILED); throw new IllegalArgumentException(message); }

    /**
     * Returns rather than throws, so callers write "throw failure(...)" and the compiler sees the
     * branch end.
     */
    private IllegalArgumentException failure(final String message) {
        setState(TransferState.FAILED);
        return new IllegalArgumentException(message);
    }

    /**
     * Example: with {0→100}, adding [100, 200) finds 0→100 by floorEntry. Since 100 >= 100, the
     * ranges join into {0→200}. The loop then absorbs any later range starting at or before the
     * new end.
     */
    private void addRange(final long start, final long end) {
        long mergedStart = start; long mergedEnd = end;
        Map.Entry<Long, Long> previous = receivedRanges.floorEntry(mergedStart);
        if (previous != null && previous.getValue() >= mergedStart) {
            mergedStart = previous.getKey(); mergedEnd = Math.max(mergedEnd, previous.getValue());
            receivedRanges.remove(previous.getKey());
        }
        Map.Entry<Long, Long> next = receivedRanges.ceilingEntry(mergedStart);
        while (next != null && next.getKey() <= mergedEnd) {
            mergedEnd = Math.max(mergedEnd, next.getValue()); receivedRanges.remove(next.getKey());
            next = receivedRanges.ceilingEntry(mergedStart);
        }
        receivedRanges.put(mergedStart, mergedEnd);
    }

    private boolean recordChunk(final TransferChunk chunk) {
        final ChunkDigest digest = ChunkDigest.of(chunk);
        // A resend with the same index, offset, length and SHA-256 returns false so it is skipped.
        // Any difference fails the session.
        final ChunkDigest old = chunksByOffset.get(chunk.getChunkIndex());
        if (old != null) {
            if (!old.matches(digest)) throw failure("conflicting duplicate V2 chunk");
            return false;
        }
        // checkChunkRange has already bounded offset plus length by transferSize, so this sum
        // cannot overflow.
        final long end = chunk.getOffset() + chunk.getData().length;
        checkOverlap(chunk.getOffset(), end);
        chunksByOffset.put(chunk.getChunkIndex(), digest);
        return true;
    }

    /**
     * Ranges are half-open, so touching is allowed. Against [0, 100), the chunk [100, 150) passes,
     * while [90, 150) fails because 100 > 90.
     */
    private void checkOverlap(final long start, final long end) {
        Map.Entry<Long, Long> previous = receivedRanges.floorEntry(start);
        if (previous != null && previous.getValue() > start) throw failure("overlapping V2 chunks");
        Map.Entry<Long, Long> next = receivedRanges.ceilingEntry(start);
        if (next != null && next.getKey() < end) throw failure("overlapping V2 chunks");
    }

    private void reset(final TransferState terminalState) {
        sink = null; transferName = null; transferSize = 0;
        offeredCrc32 = null; verified = false;
        chunksByOffset.clear(); receivedRanges.clear();
        // The listener is cleared only after setState, so it still receives the terminal state.
        setState(terminalState); listener = null;
    }

    private void requireActive() {
        if (transferName == null) throw new IllegalStateException("no active transfer");
    }

    private void start(final String transferName, final long transferSize,
                       final AudioSink sink, final TransferListener listener) {
        // The busy check runs first, so a second begin during a session throws
        // IllegalStateException whatever its arguments.
        if (this.transferName != null) throw new IllegalStateException("transfer busy");
        if (transferName == null || transferName.isEmpty() || transferSize < 0) {
            throw new IllegalArgumentException("invalid transfer");
        }
        bytesWritten = 0; this.transferName = transferName; this.transferSize = transferSize;
        offeredCrc32 = null; verified = false;
        chunksByOffset.clear(); receivedRanges.clear();
        this.sink = sink; this.listener = listener; setState(TransferState.NEGOTIATING);
    }

    private void checkChunkRange(final com.ralvafen.hardware.v2.file.TransferChunk chunk) {
        // The subtraction avoids overflow. With transferSize 1000 and offset 900, a 200-byte chunk
        // fails because 200 > 100. A rejected chunk leaves the state unchanged.
        if (chunk == null || chunk.getOffset() < 0 || chunk.getOffset() > transferSize
                || chunk.getData().length > transferSize - chunk.getOffset()) {
            throw new IllegalArgumentException("chunk outside transfer range");
        }
    }

    /** 校验 CRC32；OFFER 未提供 CRC 时跳过。 */
    private void verifyCrc() {
        // Compares the offered value with the sink's sync point, which FileSink computes as the
        // CRC32 of the whole file.
        if (offeredCrc32 == null) return;
        final Long received = sink.getSyncPoint();
        if (received == null) {
            setState(TransferState.FAILED);
            throw new IllegalStateException("transfer CRC32 unavailable");
        }
        if (!offeredCrc32.equals(received)) {
            setState(TransferState.FAILED);
            throw new IllegalStateException("transfer CRC32 mismatch");
        }
    }

    /** 用户取消会话。 */
    public synchronized void cancel() {
        requireActive();
        // The sink's data is discarded; FileSink.abort deletes the file.
        if (sink != null) sink.abort();
        reset(TransferState.CANCELLED);
    }

    /** 截断到连续前缀并以 FAILED 结束会话。 */
    public synchronized void abort() {
        requireActive();
        // Bytes after the first gap are cut off, so the sink keeps only the contiguous prefix.
        if (sink != null) sink.truncate(getContiguousBytes());
        reset(TransferState.FAILED);
    }

    /**
     * 结束会话并触发 CRC 校验。
     *
     * @throws IllegalStateException 传输未完成或 CRC 不匹配
     */
    public synchronized void finish() {
        requireActive();
        if (state != TransferState.TRANSFERRING) throw new IllegalStateException("finish not expected");
        setState(TransferState.VERIFYING);
        // Both the merged ranges and the sink must cover the full size. For example, size 1000
        // with {0→600, 700→1000} gives 600, so the state returns to TRANSFERRING and finish can be
        // retried after the missing chunk arrives.
        if (getContiguousBytes() != transferSize || sink.length() != transferSize) {
            setState(TransferState.TRANSFERRING);
            throw new IllegalStateException("transfer incomplete");
        }
        // On a CRC failure the state is FAILED, the sink is not completed and the session stays
        // active.
        verifyCrc();
        // The sink is completed before reset, which drops the sink reference.
        sink.complete();
        reset(TransferState.COMPLETED);
    }

    /**
     * 从文件开头起已连续接收的字节数。
     *
     * @return 已接收区间中从 0 开始的连续前缀长度
     */
    public synchronized long getContiguousBytes() {
        // Walks ranges in start order and stops at the first gap. For example, {0→100, 150→200}
        // gives 100, and {50→80} gives 0.
        long offset = 0L;
        for (final Map.Entry<Long, Long> range : receivedRanges.entrySet()) {
            if (range.getKey() > offset) break;
            offset = Math.max(offset, range.getValue());
        }
        return offset;
    }

    /** 当前传输 OFFER 中的整文件 CRC32；未提供时为 null。 */
    public synchronized Long getOfferedCrc32() { return offeredCrc32; }

    public synchronized long getBytesWritten() {
        return bytesWritten;
    }

    public synchronized boolean isActive() { return transferName != null; }

    /**
     * 接收一个 {@link TransferChunk}：按偏移写入 sink，更新 bytesWritten。
     *
     * @param chunk 已解析的文件数据段
     * @throws IllegalStateException 会话未激活
     */
    public synchronized void addChunk(final TransferChunk chunk) {
        requireActive();
        if (state != TransferState.TRANSFERRING) throw new IllegalStateException("chunk not expected");
        checkChunkRange(chunk);
        // Order matters: the state and range checks run first, then duplicate detection. The write
        // runs next, and the range is recorded only after a successful write.
        if (!recordChunk(chunk)) return;
        final byte[] payload = chunk.getData();
        try {
            sink.writeAt(chunk.getOffset(), payload);
        } catch (final RuntimeException e) {
            // A failed write leaves no entry, so a resend of this chunk is written.
            chunksByOffset.remove(chunk.getChunkIndex());
            throw e;
        }
        // Ranges grow only after the write succeeds, so a failed write never counts as received.
        bytesWritten += payload.length;
        addRange(chunk.getOffset(), chunk.getOffset() + payload.length);
    }

    /** 接收 FILE_OFFER，保存整文件 CRC 并开始数据阶段。 */
    public synchronized void acceptOffer(final FileOffer offer) {
        requireActive();
        if (state != TransferState.NEGOTIATING) throw new IllegalStateException("offer not expected");
        // A null name in the offer skips the name check, but the size must always equal the size
        // given to begin.
        if (offer == null || offer.getTransferSize() != transferSize
                || (offer.getTransferName() != null && !transferName.equals(offer.getTransferName()))) {
            failWith("offer does not match active transfer");
        }
        // A null CRC here makes finish skip CRC verification.
        offeredCrc32 = offer.getOfferedCrc32();
        setState(TransferState.TRANSFERRING);
    }

    /** 截断到连续前缀并暂停会话。 */
    public synchronized void pause() {
        requireActive();
        // After truncation, the sink length equals the contiguous prefix, the value a later
        // resumeAt will expect.
        if (sink != null) sink.truncate(getContiguousBytes());
        reset(TransferState.PAUSED);
    }

    /** 用已验证偏移初始化已接收区间；sink 长度须与偏移一致。 */
    public synchronized void resumeAt(final long verifiedOffset) {
        requireActive();
        // Only allowed before acceptOffer, while NEGOTIATING. The offset must lie in
        // 0..transferSize.
        if (state != TransferState.NEGOTIATING || verifiedOffset < 0 || verifiedOffset > transferSize) {
            throw new IllegalArgumentException("invalid resume offset");
        }
        if (sink != null) {
            final long length = sink.length();
            // For example, verifiedOffset 4096 requires a sink length of exactly 4096. Otherwise
            // nothing is changed.
            if (length != verifiedOffset) {
                throw new IllegalArgumentException("sink length does not match resume offset");
            }
        }
        receivedRanges.clear();
        // Seeding {0→4096} makes chunks below 4096 fail as overlapping and starts
        // getContiguousBytes at 4096. Offset 0 leaves the ranges empty.
        if (verifiedOffset > 0) receivedRanges.put(0L, verifiedOffset);
        resumeOffset = verifiedOffset;
    }

    /** 启动一次新的传输。 */
    public synchronized void begin(final String transferName,
                                   final long transferSize,
                                   final AudioSink sink,
                                   final TransferListener listener) {
        // The sink and listener are checked here and the rest in start. A successful begin moves
        // the state to NEGOTIATING and notifies the listener.
        if (sink == null || listener == null) throw new IllegalArgumentException("sink/listener required");
        start(transferName, transferSize, sink, listener);
    }

    /** 传输状态机枚举。 */
    public enum TransferState {
        /**
         * reset ends a session in COMPLETED, PAUSED, CANCELLED or FAILED. FAILED is also set by
         * errors that leave the session active.
         */
        IDLE, NEGOTIATING, TRANSFERRING, VERIFYING,
        COMPLETED, PAUSED, CANCELLED, FAILED
    }

    /** 传输状态监听。 */
    public interface TransferListener { void onStateChanged(TransferState state); }


    private static final class ChunkDigest {
        private final long offset; private final int length; private final byte[] sha256;
        private ChunkDigest(final long offset, final int length, final byte[] sha256) {
            this.offset = offset; this.length = length; this.sha256 = sha256;
        }

        /**
         * Every Java platform must support SHA-256, so its absence is treated as an
         * AssertionError.
         */
        static ChunkDigest of(final TransferChunk chunk) {
            final byte[] payload = chunk.getData();
            try {
                return new ChunkDigest(chunk.getOffset(), payload.length,
                        MessageDigest.getInstance("SHA-256").digest(payload));
            } catch (final NoSuchAlgorithmException e) { throw new AssertionError("SHA-256 unavailable", e); }
        }

        boolean matches(final ChunkDigest other) {
            // Offset and length must match as well as the hash. The hashes are compared with
            // MessageDigest.isEqual.
            return offset == other.offset && length == other.length
                    && MessageDigest.isEqual(sha256, other.sha256);
        }
    }
}
