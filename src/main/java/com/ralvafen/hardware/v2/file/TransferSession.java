/*
 * Runs one file transfer at a time as a state machine over a TransferChannel and feeds received
 * chunks into a TransferBuffer. A start call moves to WAITING_OFFER. The offer callback leads to
 * WAITING_ACCEPT, and a validated range negotiation leads to RECEIVING. Once the contiguous offset
 * reaches the file size, the session enters COMPLETING and asks the channel to finish, ending in
 * COMPLETED. Pause, cancel and failures end in PAUSED, CANCELLED or FAILED. State is guarded by
 * the session monitor, and the terminal flag turns callbacks arriving after an end state into
 * no-ops.
 */
package com.ralvafen.hardware.v2.file;

import android.util.Log;

import transfer.session.CancelHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class TransferSession {
    public enum TransportKind {
        BLUETOOTH,
        WIFI
    }

    public enum TransferState {
        IDLE,
        WAITING_OFFER,
        WAITING_ACCEPT,
        RECEIVING,
        COMPLETING,
        COMPLETED,
        PAUSED,
        CANCELLED,
        FAILED
    }

    public interface ChunkListener {
        void onChunk(TransferChunk chunk);
    }

    public interface FinishResponder {
        boolean respond(boolean ok, Throwable error);
    }

    public interface SendCallback {
        void onError(String message, Throwable error);
        void onAccepted(FileOffer ack);
    }

    public interface AcceptCallback {
        void onAccept(FileCodec.Negotiation negotiation);
        void onError(String message, Throwable error);
    }

    public interface FinishCallback {
        void onFinishResult(boolean success, Throwable error);
        /**
         * By default a finish request is answered with success, and whether that answer was sent
         * is reported through onFinishResult. A lambda passed as a FinishCallback, as pause and
         * requestCancel do, therefore still completes the exchange.
         */
        default void onFinishRequest(FinishResponder responder) {
            boolean sent = responder.respond(true, null);
            onFinishResult(sent, sent ? null : new IllegalStateException("V2 finish response failed"));
        }
    }

    public interface TransferChannel {
        CancelHandle openSession(FileRecord file, SendCallback callback);
        /**
         * The default ignores the offset and opens as from the start, so resuming depends on an
         * implementation that overrides it.
         */
        default CancelHandle openSessionAt(FileRecord file, long offset, SendCallback callback) {
            return openSession(file, callback);
        }
        default void close() {}
        CancelHandle sendOffer(FileOffer offer, AcceptCallback callback);
        default CancelHandle sendOfferAt(FileOffer offer, long offset, AcceptCallback callback) {
            return sendOffer(offer, callback);
        }
        default void requireCallback(SendCallback callback) {
            if (callback == null) throw new IllegalArgumentException("callback required");
        }
        /**
         * The default only checks the callback and calls neither of its methods, so startReceiving
         * stays in WAITING_OFFER unless the channel overrides this.
         */
        default void requestAccept(String fileId, SendCallback callback) {
            requireCallback(callback);
        }
        default boolean canAck(String fileId, long chunkIndex, long contiguousBytes) { return true; }
        CancelHandle finish(String fileId, FinishCallback callback);
        CancelHandle finishAt(String fileId, Long offset, FinishCallback callback);
        void setChunkListener(ChunkListener listener);
        TransportKind getTransport();
    }

    private final TransferChannel channel;
    private final TransferBuffer buffer = new TransferBuffer();

    private TransferState state = TransferState.IDLE;
    private FileRecord file;
    private TransferListener listener;
    /**
     * Direct execution by default. startReceiving installs the caller's executor and startSending
     * restores direct execution, so dispatch runs handlers inline when sending.
     */
    private Executor executor = Runnable::run;

    /**
     * Contiguous bytes held by the buffer. It starts at the sink length when sending and at zero
     * when receiving.
     */
    private long offset;
    private long chunksReceived;
    /**
     * Negotiated byte ranges, ordered and non-overlapping once handleAccept has checked them. The
     * list is empty until then, so isWithinRanges rejects every chunk.
     */
    private List<FileCodec.ByteRange> ranges = Collections.emptyList();
    /**
     * A periodic ACK is sent every ackInterval chunks, and zero or a negative value turns periodic
     * ACKs off.
     */
    private int ackInterval;

    /**
     * At most one of pausePending and cancelPending is set, because pause and requestCancel each
     * return early while either is pending.
     */
    private boolean pausePending;
    private boolean cancelPending;
    /**
     * Set once an end state is reached. Every handle method, fail, pause and cancel check it
     * first, so later callbacks change nothing.
     */
    private boolean terminal;
    private String failureMessage;
    private Throwable failure;

    public TransferSession(TransferChannel channel) {
        if (channel == null) {
            throw new IllegalArgumentException("channel required");
        }
        this.channel = channel;
        // Chunks go straight to handleChunk on whatever thread the channel calls from, until
        // startReceiving replaces this listener.
        this.channel.setChunkListener(chunk -> handleChunk(chunk));
    }

    public synchronized TransportKind getTransport() {
        return channel.getTransport();
    }

    public synchronized TransferState getState() {
        return state;
    }

    public synchronized long getOffset() {
        return offset;
    }

    public synchronized long getWrittenBytes() {
        return buffer.getBytesWritten();
    }

    public synchronized void startSending(FileRecord file, AudioSink sink, TransferListener listener) {
        // A new transfer may start only from IDLE or an end state, PAUSED included, so a paused
        // session can be started again.
        if (state != TransferState.IDLE && state != TransferState.COMPLETED &&
            state != TransferState.CANCELLED && state != TransferState.FAILED &&
            state != TransferState.PAUSED) {
            throw new IllegalStateException("transfer session busy");
        }
        if (file == null || sink == null || listener == null) {
            throw new IllegalArgumentException("file/sink/listener required");
        }
        this.file = file;
        this.listener = listener;
        this.executor = Runnable::run;
        this.terminal = false;
        this.failureMessage = null;
        this.failure = null;
        this.pausePending = false;
        this.cancelPending = false;
        this.chunksReceived = 0L;
        this.ranges = Collections.emptyList();

        // The bytes already in the sink set the resume point. Example: a 10000-byte file with 4096
        // bytes in the sink resumes at 4096, while a length of 12000 is rejected.
        long resumeFrom = sink.length();
        if (resumeFrom < 0L || resumeFrom > file.getFileSize()) {
            throw new IllegalArgumentException("partial file size invalid");
        }
        this.offset = resumeFrom;
        buffer.begin(file.getFileId(), file.getFileSize(), sink, ignored -> {
        });
        if (resumeFrom > 0L) {
            buffer.resumeAt(resumeFrom);
        }

        setState(TransferState.WAITING_OFFER);
        // These callbacks call fail and handleOffer directly, not through dispatch.
        channel.openSessionAt(file, resumeFrom, new SendCallback() {
            @Override
            public void onError(String message, Throwable error) {
                fail(message, error);
            }

            @Override
            public void onAccepted(FileOffer ack) {
                handleOffer(ack);
            }
        });
    }

    public synchronized void startReceiving(FileRecord file, AudioSink sink, Executor executor, TransferListener listener) {
        if (executor == null) {
            throw new IllegalArgumentException("ioExecutor required");
        }
        if (state != TransferState.IDLE && state != TransferState.COMPLETED &&
            state != TransferState.CANCELLED && state != TransferState.FAILED &&
            state != TransferState.PAUSED) {
            throw new IllegalStateException("transfer session busy");
        }
        if (file == null || sink == null || listener == null) {
            throw new IllegalArgumentException("file/sink/listener required");
        }
        this.file = file;
        this.listener = listener;
        this.executor = executor;
        this.terminal = false;
        this.failureMessage = null;
        this.failure = null;
        this.pausePending = false;
        this.cancelPending = false;
        this.chunksReceived = 0L;
        this.ranges = Collections.emptyList();
        // Receiving always starts from zero, and the sink length is not consulted.
        this.offset = 0L;
        buffer.begin(file.getFileId(), file.getFileSize(), sink, ignored -> {
        });
        // From here on, chunks go through dispatch on the supplied executor. This listener stays
        // in place for later transfers too.
        channel.setChunkListener(chunk -> postChunk(chunk));

        setState(TransferState.WAITING_OFFER);
        channel.requestAccept(file.getFileId(), new SendCallback() {
            @Override
            public void onError(String message, Throwable error) {
                dispatch(() -> fail(message, error));
            }

            @Override
            public void onAccepted(FileOffer ack) {
                dispatch(() -> handleOffer(ack));
            }
        });
    }

    private void postChunk(TransferChunk chunk) {
        dispatch(() -> handleChunk(chunk));
    }

    private void dispatch(Runnable task) {
        Executor current;
        // Only the executor read is locked. The task runs outside this block, and each handler it
        // calls takes the monitor itself.
        synchronized (this) {
            current = executor;
        }
        current.execute(task);
    }

    private synchronized void handleOffer(FileOffer ack) {
        // An offer is ignored unless the session is still waiting for one, so late or repeated
        // offers have no effect.
        if (terminal || state != TransferState.WAITING_OFFER) {
            return;
        }
        try {
            if (ack == null || ack.getFileType() != file.getFileType()) {
                throw new IllegalArgumentException("transfer offer file type does not match");
            }
            buffer.acceptOffer(ack);
            TransferListener localListener = listener;
            if (localListener != null) {
                localListener.onOffer(ack);
            }
            setState(TransferState.WAITING_ACCEPT);
            channel.sendOfferAt(ack, offset, new AcceptCallback() {
                @Override
                public void onAccept(FileCodec.Negotiation negotiation) {
                    dispatch(() -> handleAccept(negotiation));
                }

                @Override
                public void onError(String message, Throwable error) {
                    dispatch(() -> fail(message, error));
                }
            });
        } catch (RuntimeException ex) {
            fail(ex.getMessage(), ex);
        }
    }

    private synchronized void handleAccept(FileCodec.Negotiation negotiation) {
        if (terminal || state != TransferState.WAITING_ACCEPT) {
            return;
        }
        if (negotiation == null || !negotiation.isAccepted()) {
            fail("V2 transfer rejected", null);
            return;
        }
        List<FileCodec.ByteRange> negotiatedRanges = negotiation.getRanges();
        if (negotiatedRanges == null || negotiatedRanges.isEmpty()) {
            fail("V2 transfer ranges missing", null);
            return;
        }
        // Each range must lie within the file, must not end before it starts, and must not start
        // before the previous range ends, though touching is allowed. Example: [0,100] then
        // [100,200] passes, while [0,100] then [50,150] fails because 50 < 100. The starting value
        // of -1 skips the overlap check for the first range.
        long previousEnd = -1L;
        for (FileCodec.ByteRange range : negotiatedRanges) {
            if (range == null || range.getStart() < 0 || range.getEnd() < range.getStart() ||
                range.getEnd() > file.getFileSize() || (previousEnd >= 0 && range.getStart() < previousEnd)) {
                fail("V2 transfer range invalid", null);
                return;
            }
            previousEnd = range.getEnd();
        }
        ranges = Collections.unmodifiableList(new ArrayList<>(negotiatedRanges));
        ackInterval = negotiation.getAckStrategy();
        setState(TransferState.RECEIVING);
        // When a resumed sink already holds the whole file, no chunk will arrive to trigger
        // completion, so finishing starts here.
        if (offset == file.getFileSize()) {
            setState(TransferState.COMPLETING);
            channel.finishAt(file.getFileId(), buffer.getOfferedCrc32(), new FinishCallback() {
                @Override
                public void onFinishResult(boolean success, Throwable error) {
                    dispatch(() -> handleFinishResult(success, error));
                }

                @Override
                public void onFinishRequest(FinishResponder responder) {
                    dispatch(() -> handleFinishRequest(responder));
                }
            });
        }
    }

    private synchronized void handleChunk(TransferChunk chunk) {
        // Chunks are accepted only in RECEIVING. Those arriving before negotiation or after
        // COMPLETING is entered are dropped silently.
        if (terminal || state != TransferState.RECEIVING) {
            return;
        }
        try {
            if (!isWithinRanges(chunk)) {
                throw new IllegalArgumentException("chunk outside negotiated ranges");
            }
            long beforeOffset = offset;
            buffer.addChunk(chunk);
            chunksReceived++;
            // The offset follows the buffer's contiguous count, not this chunk's end, so an
            // out-of-order chunk can leave it unchanged.
            offset = buffer.getContiguousBytes();
            TransferListener localListener = listener;
            if (localListener != null) {
                localListener.onProgress(offset, file.getFileSize());
            }

            // Example: with ackInterval 8, ACKs follow chunks 8, 16, 24 and so on. chunksReceived
            // counts every accepted chunk since the start call.
            boolean periodicAckDue = ackInterval > 0 && chunksReceived % ackInterval == 0;
            if (periodicAckDue && !channel.canAck(file.getFileId(), chunk.getChunkIndex(), offset)) {
                fail("V2 transfer ACK failed", null);
                return;
            }
            // Only the chunk that brings the contiguous offset up to the file size goes on to
            // finishing.
            if (offset != file.getFileSize()) {
                return;
            }
            long chunkEnd = chunk.getOffset() + chunk.getData().length;
            // the contiguous offset jumped past this chunk, so it closed a gap before data already buffered
            boolean resumedGapRepaired = beforeOffset < offset && offset > chunkEnd;
            // The extra ACK is sent only when ACKs are enabled and a periodic one did not just
            // fire for this chunk. Example: the offset is 1000 with bytes 2000 to 3000 already
            // buffered. A chunk from 1000 to 2000 moves the offset to 3000, which is past its own
            // end of 2000.
            if (ackInterval > 0 && !periodicAckDue && resumedGapRepaired &&
                !channel.canAck(file.getFileId(), chunk.getChunkIndex(), offset)) {
                fail("V2 transfer recovery ACK failed", null);
                return;
            }
            setState(TransferState.COMPLETING);
            channel.finishAt(file.getFileId(), buffer.getOfferedCrc32(), new FinishCallback() {
                    @Override
                    public void onFinishResult(boolean success, Throwable error) {
                        dispatch(() -> handleFinishResult(success, error));
                    }

                    @Override
                    public void onFinishRequest(FinishResponder responder) {
                        dispatch(() -> handleFinishRequest(responder));
                    }
                });
        } catch (RuntimeException ex) {
            fail(ex.getMessage(), ex);
        }
    }

    /**
     * A chunk must fit wholly inside one range, taking offset plus length as its end. Example:
     * with range [0,4096], a 200-byte chunk at 4000 ends at 4200 and is rejected. A chunk that
     * spans two adjacent ranges is also rejected.
     */
    private boolean isWithinRanges(TransferChunk chunk) {
        if (chunk == null) {
            return false;
        }
        long end = chunk.getOffset() + chunk.getData().length;
        for (FileCodec.ByteRange range : ranges) {
            if (chunk.getOffset() >= range.getStart() && end <= range.getEnd()) {
                return true;
            }
        }
        return false;
    }

    public synchronized void pause() {
        if (terminal || state == TransferState.IDLE || state == TransferState.COMPLETED ||
            state == TransferState.CANCELLED || state == TransferState.FAILED ||
            pausePending || cancelPending) {
            return;
        }
        offset = buffer.getContiguousBytes();
        pausePending = true;
        logDebug("pause requested fileId=" + (file == null ? "null" : file.getFileId()) +
                ", dataKind=" + channel.getTransport() +
                ", state=" + state +
                ", offset=" + offset);
        // The state is unchanged until the channel answers, and the answer comes back through
        // postPauseResult and dispatch.
        channel.finish(file.getFileId(), (success, error) -> postPauseResult(success, error));
    }

    public synchronized void requestCancel() {
        if (terminal || state == TransferState.IDLE || cancelPending || pausePending) {
            return;
        }
        cancelPending = true;
        // Asks the channel to finish as a cancellation, and the local state changes only when the
        // answer arrives. cancel, by contrast, ends the session at once.
        channel.finish(file.getFileId(), (success, error) -> postCancelResult(success, error));
    }

    private void postCancelResult(boolean success, Throwable error) {
        dispatch(() -> onCancelResult(success, error));
    }

    private void postPauseResult(boolean success, Throwable error) {
        logDebug("pause command callback fileId=" + (file == null ? "null" : file.getFileId()) +
                ", dataKind=" + channel.getTransport() +
                ", success=" + success +
                ", cause=" + (error != null ? error.getClass().getSimpleName() : "null"));
        dispatch(() -> onPauseCommandResult(success, error));
    }

    private void onPauseCommandResult(boolean success, Throwable error) {
        handlePauseOrCancelResult(success, error, true);
    }

    private void onCancelResult(boolean success, Throwable error) {
        handlePauseOrCancelResult(success, error, false);
    }

    private synchronized void handlePauseOrCancelResult(boolean success, Throwable error, boolean pause) {
        // A result is ignored if the session has already ended or if it does not match the pending
        // request, such as a cancel answer while a pause is pending.
        if (terminal || (pause ? !pausePending : !cancelPending)) {
            return;
        }
        if (pause) {
            pausePending = false;
        } else {
            cancelPending = false;
        }
        if (!success) {
            String message = pause ? "V2 transfer pause rejected" : "V2 transfer cancel rejected";
            // Example: a rejected pause whose error message is timeout gives "V2 transfer pause
            // rejected: timeout".
            if (error != null && error.getMessage() != null && !error.getMessage().isEmpty()) {
                message += ": " + error.getMessage();
            }
            fail(message, error);
            return;
        }
        if (buffer.isActive()) {
            if (pause) {
                buffer.pause();
            } else {
                buffer.cancel();
            }
        }
        terminal = true;
        setState(pause ? TransferState.PAUSED : TransferState.CANCELLED);
    }

    /**
     * Handles the peer asking to finish. The buffer is finalized first, and success is answered
     * only when that worked, so the peer never gets success for a buffer that failed to finish.
     */
    private synchronized void handleFinishRequest(FinishResponder responder) {
        if (terminal) {
            responder.respond(false, new IllegalStateException("V2 transfer is already terminal"));
            return;
        }
        try {
            buffer.finish();
        } catch (RuntimeException ex) {
            responder.respond(false, ex);
            fail(ex.getMessage(), ex);
            return;
        }
        if (!responder.respond(true, null)) {
            fail("V2 transfer finish response failed", null);
            return;
        }
        terminal = true;
        setState(TransferState.COMPLETED);
    }

    /**
     * Handles the channel's answer to finishAt. The buffer is finalized only after success is
     * reported.
     */
    private synchronized void handleFinishResult(boolean success, Throwable error) {
        if (terminal) {
            return;
        }
        if (!success) {
            fail("V2 transfer finish failed", error);
            return;
        }
        try {
            buffer.finish();
            terminal = true;
            setState(TransferState.COMPLETED);
        } catch (RuntimeException ex) {
            fail(ex.getMessage(), ex);
        }
    }

    private synchronized void fail(String message, Throwable error) {
        if (terminal) {
            return;
        }
        // Logging errors are swallowed so the session still reaches FAILED.
        try {
            Log.e("V2TransferSession", "transfer failed fileId=" + (file == null ? "null" : file.getFileId()) +
                    ", fileName=" + (file == null ? "null" : file.getFileName()) +
                    ", state=" + state +
                    ", offset=" + offset +
                    ", message=" + message, error);
        } catch (RuntimeException ignored) { }
        // terminal is set before the listener runs, so a listener that calls back into the session
        // on the same thread (the monitor is reentrant) finds it already ended.
        terminal = true;
        failureMessage = message;
        failure = error;
        TransferListener localListener = listener;
        if (localListener != null) {
            localListener.onError(message, error);
        }
        // Aborting is best effort, and its errors are ignored because the session is failing
        // anyway.
        if (buffer.isActive()) {
            try {
                buffer.abort();
            } catch (RuntimeException ignored) {
            }
        }
        setState(TransferState.FAILED);
    }

    /**
     * Ends the session at once without a channel exchange. Pending pause or cancel requests are
     * dropped, since their late results meet terminal and are ignored, and then the channel is
     * closed.
     */
    public synchronized void cancel() {
        if (terminal) {
            return;
        }
        terminal = true;
        cancelPending = false;
        pausePending = false;
        if (buffer.isActive()) {
            try {
                buffer.cancel();
            } catch (RuntimeException ignored) {
            }
        }
        channel.close();
        setState(TransferState.CANCELLED);
    }

    /**
     * Closes the channel without touching the state or the buffer, and is not synchronized.
     */
    public void release() {
        channel.close();
    }

    /**
     * Called only from synchronized methods, so listeners see transitions in order and run while
     * the session lock is held.
     */
    private void setState(TransferState newState) {
        state = newState;
        TransferListener localListener = listener;
        if (localListener != null) {
            localListener.onState(newState);
        }
    }

    private static final class TransferException extends RuntimeException {
        TransferException(String message, Throwable cause) {
            super(message == null ? "V2 transport disconnected" : message, cause);
        }
    }

    /**
     * Lets package code create the private exception type, which substitutes a disconnect message
     * when none is given.
     */
    static Throwable newTransportError(String message, Throwable cause) {
        return new TransferException(message, cause);
    }

    public interface TransferListener {
        default void onOffer(FileOffer offer) {
        }
        default void onProgress(long writtenBytes, long totalBytes) {
        }
        default void onError(String message, Throwable error) {
        }
        void onState(TransferState state);
    }

    private static void logDebug(String message) {
        // Logging errors are swallowed so debug output cannot interrupt a transfer step.
        try {
            Log.d("V2TransferSession", message);
        } catch (RuntimeException ignored) {
        }
    }
}
