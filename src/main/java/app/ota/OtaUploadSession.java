/*
 * Uploads a firmware image over an OtaTransport as a phase machine. Preparing hashes the file,
 * picks a file id and sends a version request. Negotiating offers the file and adopts the device's
 * chunk size, ack strategy and byte ranges. Transfer streams chunks in ACK-gated windows with
 * retransmission, then Finish is sent and the session waits for a commit and device status
 * notifications. Public calls hand work to the single "v2-ota-io" worker, where transfer state is
 * changed; the scheduler thread only posts ACK timeouts back to it. The `generation` counter,
 * raised by start, cancel and close, lets queued callbacks and frames drop themselves once stale,
 * while operationGeneration holds the channel's getSizeLimit() value to detect a changed
 * connection.
 */
package app.ota;

import android.util.Log;

import com.ralvafen.hardware.v2.file.TransferChunk;
import com.ralvafen.hardware.v2.file.FileCodec;
import com.ralvafen.hardware.v2.file.FileOffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

import frame.Frame;
import frame.TlvField;
import frame.TlvParser;

import v2.Failure;

public final class OtaUploadSession {
    private static final String TAG = "V2OtaUploadSession";
    /**
     * The normal flow runs IDLE, PREPARING, NEGOTIATING, TRANSFERRING, FINISHING, WAITING_COMMIT,
     * COMMITTING, WAITING_RESULT, COMPLETED. isTerminal treats COMPLETED, FAILED and CANCELLED as
     * end states, after which tryStart accepts a new upload.
     */
    public enum SessionPhase {
        IDLE, PREPARING, NEGOTIATING, TRANSFERRING, FINISHING, WAITING_COMMIT,
        COMMITTING, WAITING_RESULT, COMPLETED, FAILED, CANCELLED
    }

    /**
     * Raised when the Finish request fails or its response does not confirm the whole file.
     * tryStart then refuses uploads until the channel's getSizeLimit value exceeds
     * finishGeneration.
     */
    public enum FreshConnectionReason {
        FRESH_CONNECTION_AFTER_FINISH
    }

    /**
     * Most callbacks arrive on the worker thread. close() and a tryStart refused for a fresh
     * connection call back on the caller's thread instead, the latter while holding this session's
     * lock.
     */
    public interface Listener {
        void onPhaseChanged(SessionPhase phase);
        /**
         * enqueuedBytes is the highest end offset handed to the channel, contiguousBytes is
         * confirmedOffset, and totalBytes is the file length.
         */
        void onProgress(long enqueuedBytes, long contiguousBytes, long totalBytes);
        void onStatus(OtaStatus status);
        void onCompleted(OtaStatus status);
        void onFailed(String message, Throwable cause);
        default void onCommitReady(ImageRecord record) {}
        default void onFreshConnectionRequired(FreshConnectionReason reason, long requestedGeneration) {}
    }

    /**
     * Receives each handled status while the channel's getSizeLimit value still equals
     * operationGeneration, together with that value.
     */
    public interface ResultListener {
        void onResult(OtaStatus status, long connectionGeneration);
    }
    /**
     * Rejected commits are answered through notifyCommit. Sent commits are answered through
     * takeCommitCallback, which clears the stored callback, so only the first of response, failure
     * or state-1 status delivers it.
     */
    public interface CommitCallback {
        void onCommitResult(SendResult result);
    }

    private final OtaTransport channel;
    /**
     * When sequenceSource is null, nextSequence falls back to the static per-version counters.
     */
    private final long timeoutMs; private final SizeProvider sequenceSource;
    /**
     * Holds the getSizeLimit value taken at construction and again in startSession. ACKs, commit
     * paths and result delivery compare it with the live value to ignore a different connection.
     */
    private long operationGeneration;
    private final ScheduledExecutorService scheduler;
    private final ExecutorService executor;
    private static final SecureRandom random = new SecureRandom();
    /**
     * Set when channel.isReady() is false mid-send. resumeTransfer clears it and continues once
     * the callback registered with setOnDisconnect fires.
     */
    private boolean waitingCapacity;
    /**
     * Static and shared by every session in the process, keyed by channel.getVersion(), so ids
     * from two sessions on the same version never reuse a sequence.
     */
    private static final ConcurrentHashMap<String, AtomicLong> sequenceCounters = new ConcurrentHashMap<>();
    /**
     * 62 characters from which the five random file-id suffix characters are drawn.
     */
    private static final char[] url_alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
    private volatile boolean closed;
    /**
     * Written by the thread factory wrapper so postToWorker can run tasks inline when already on
     * the worker.
     */
    private volatile Thread ioThread;
    /**
     * The generation adopted by startSession; isCurrent compares it with `generation` to tell
     * whether this run is still the live one.
     */
    private long activeGeneration;
    private volatile SessionPhase phase = SessionPhase.IDLE;
    private volatile Listener listener;
    private volatile String fileId;
    private File otaFile;
    private String targetVersion;
    /**
     * ackStrategy is the number of chunks per window before an ACK is awaited; zero or less sends
     * whole ranges without waiting.
     */
    private long fileSize; private long chunkSize; private int ackStrategy;
    /**
     * Ranges requested by the device are treated as half-open [start, end), and rangeIndex points
     * at the one being sent.
     */
    private Long fileCrc32; private byte[] fileMd5; private List<FileCodec.ByteRange> ranges = Collections.emptyList(); private int rangeIndex;
    /**
     * Grows by one per new chunk; retransmissions reuse a chunk's original index.
     */
    private long chunkIndex;
    private long rangeOffset;
    private long enqueuedEndOffset;
    /**
     * Highest offset the device has confirmed through an ACK. In no-ACK mode it advances as chunks
     * are enqueued.
     */
    private long confirmedOffset;
    /**
     * windowStart and windowEnd bound the window [start, end) currently sent and awaiting its ACK.
     */
    private long windowStart;
    private long windowEnd;
    private int windowSentCount;
    private int retries;
    private boolean waitingAck; private boolean windowOpen;
    /**
     * Raised on ACK acceptance, retransmission and any phase change other than to TRANSFERRING. A
     * scheduled timeout carrying an older epoch is ignored.
     */
    private long ackEpoch;
    /**
     * pendingCommit is the receipt built once Finish is confirmed. commitSent blocks a second
     * write of the commit request.
     */
    private boolean autoCommit; private ImageRecord pendingCommit; private boolean commitSent;
    private CommitCallback commitCallback; private volatile ResultListener resultListener;
    private long commitGeneration;
    /**
     * finishGeneration stays -1 until notifyFreshConnection raises it; from then on tryStart needs
     * a larger connection value.
     */
    private volatile long generation; private volatile long finishGeneration = -1L;
    /**
     * Guards the single terminal listener call, whether onCompleted or onFailed.
     */
    private boolean failureReported;
    /**
     * Index of the last chunk sent; an ACK must name exactly this index to be considered.
     */
    private long expectedAckIndex = -1L;
    /**
     * Copies of the chunks in the current window kept for retransmission; filled only when
     * ackStrategy is positive.
     */
    private final List<ChunkRecord> pendingChunks = new ArrayList<>();
    private boolean retransmitting; private int retransmitCursor;

    /**
     * Rejects a null channel or non-positive timeout, then creates two single-thread daemon
     * executors: one for ACK timeouts and one worker for all session work.
     */
    public OtaUploadSession(final OtaTransport channel, long timeoutMs, final SizeProvider sequenceSource) {
        if (channel == null || timeoutMs <= 0) throw new IllegalArgumentException("channel/timeout required");
        this.channel = channel;
        this.timeoutMs = timeoutMs;
        this.sequenceSource = sequenceSource;
        this.operationGeneration = channel.getSizeLimit();
        this.scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "v2-ota-ack");
            thread.setDaemon(true);
            return thread;
        });
        this.executor = Executors.newSingleThreadExecutor(r -> {
            // The wrapper records the worker thread before running its task; postToWorker's inline
            // path depends on this field.
            Thread thread = new Thread(() -> { ioThread = Thread.currentThread(); r.run(); }, "v2-ota-io");
            thread.setDaemon(true);
            return thread;
        });

        // The generation is captured on the transport's thread. A frame queued before a start,
        // cancel or close is dropped on the worker instead of touching the new run.
        channel.setStatusListener(f -> { final long g = generation; postToWorker(() -> { if (g == generation) handleFrame(f); }); });
        channel.setOnDisconnect(() -> postToWorker(this::resumeTransfer));
    }

    // Starts one V2 OTA file upload session.
    public boolean startUpload(final File image, final String targetVersion, final Listener listener) {
        // Returns whether the upload was accepted and queued. The real work and all results follow
        // on the worker. false means nothing started: busy, closed, bad arguments or a fresh
        // connection still required.
        return tryStart(image, targetVersion, listener, false);
    }

    private void notifyFreshConnection() {
        // Example: operationGeneration 5 gives finishGeneration 5. A start while getSizeLimit
        // returns 5 is refused, and one at 6 proceeds.
        finishGeneration = Math.max(finishGeneration, operationGeneration);
        final Listener current = listener;
        if (current != null) {
            current.onFreshConnectionRequired(
                    FreshConnectionReason.FRESH_CONNECTION_AFTER_FINISH, finishGeneration);
        }
    }

    /**
     * Works in any phase and does not touch upload state. The reply is dropped if the channel's
     * getSizeLimit value changed since the call, and a parse error is reported through
     * callback.onFailed.
     */
    public synchronized void queryStatus(final Listener callback) {
        long queryGeneration = channel.getSizeLimit();
        logDebug("query OTA status: phase=" + phase + ", file_id=" + fileId);
        postToWorker(() -> {
            channel.sendChunk(0x0903, new byte[0], 10_000L, wrapCallback(new OtaTransport.RequestCallback() {
                @Override public void onResponse(Frame response) {
                    if (queryGeneration != channel.getSizeLimit()) return;
                    try {
                        OtaStatus status = OtaResponseParser.parseAckedStatus(response.getPayload());
                        logDebug("OTA status response: " + status);
                        if (callback != null) callback.onStatus(status);
                    } catch (RuntimeException error) {
                        logError("Invalid OTA status response", error);
                        if (callback != null) callback.onFailed("Invalid OTA status", error);
                    }
                }
                @Override public void onFailure(Failure failure) {
                    if (queryGeneration != channel.getSizeLimit()) return;
                    logError("OTA status query failed: " + describeError(failure), errorCause(failure));
                    if (callback != null) callback.onFailed(describeError(failure), errorCause(failure));
                }
            }));
        });
    }

    /**
     * Raises generation under the lock so every queued frame, callback and timeout of the old run
     * goes stale. Then, on the worker, it notifies the listener and sends the 0x0705 request with
     * the file id; that request's outcome is ignored.
     */
    public void cancel() {
        final SessionPhase previous;
        final String id;
        final Listener current;
        synchronized (this) {
            // A session already in an end state is left untouched, so repeated cancels do nothing.
            if (isTerminal()) return;
            previous = phase;
            id = fileId;
            current = listener;
            generation++;
            phase = SessionPhase.CANCELLED;
        }
        postToWorker(() -> {
            // Uses the phase captured before CANCELLED overwrote it. Only a session that has a
            // file id and was negotiating, transferring or finishing sends the remote request.
            final boolean sendRemote = id != null && (previous == SessionPhase.NEGOTIATING
                    || previous == SessionPhase.TRANSFERRING || previous == SessionPhase.FINISHING);
            if (current != null) current.onPhaseChanged(SessionPhase.CANCELLED);
            if (!sendRemote) return;
            channel.sendChunk(0x0705, FileCodec.encodeFileIdOnly(id), 30_000L, new OtaTransport.RequestCallback() {
                @Override public void onResponse(Frame response) {}
                @Override public void onFailure(Failure failure) {}
            });
        });
    }

    /**
     * Runs once. A non-terminal session becomes CANCELLED and its listener is told on the caller's
     * thread. Both executors are then shut down, after which postToWorker refuses every task.
     */
    public void close() {
        final Listener current;
        synchronized (this) {
            if (closed) return;
            closed = true;
            if (!isTerminal()) {
                phase = SessionPhase.CANCELLED;
                current = listener;
                // Raising the epoch voids any ACK timeout already scheduled.
                ackEpoch++;
            } else current = null;
            generation++;
        }
        if (current != null) current.onPhaseChanged(SessionPhase.CANCELLED);
        scheduler.shutdownNow(); executor.shutdownNow();
    }

    /**
     * Runs on the worker. A second commit is answered UNCERTAIN, because the first may have been
     * written. A commit outside WAITING_COMMIT, for another receipt, or whose record timestamp
     * differs from the current getSizeLimit value is answered DEFINITELY_NOT_WRITTEN without
     * sending.
     */
    public void commit(final ImageRecord record, final CommitCallback callback) {
        postToWorker(() -> {
            long gen = channel.getSizeLimit();
            if (commitSent) {
                notifyCommit(callback, new SendResult(SendResult.WriteOutcome.UNCERTAIN,
                        null, gen, "OTA commit was already or may already have been written", null));
                return;
            }
            if (phase != SessionPhase.WAITING_COMMIT || pendingCommit == null
                    || !pendingCommit.matches(record)
                    || record.getTimestamp() != gen) {
                notifyCommit(callback, new SendResult(
                        SendResult.WriteOutcome.DEFINITELY_NOT_WRITTEN,
                        null, gen, "OTA commit receipt is not valid for the active upload", null));
                return;
            }
            // commitSent is set before the request goes out, so a commit arriving meanwhile takes
            // the UNCERTAIN branch above.
            commitSent = true;
            commitCallback = callback;
            commitGeneration = gen;
            setPhase(SessionPhase.COMMITTING);
            channel.sendChunk(0x0902, OtaResponseParser.buildHashRequest(
                    record.getData(), record.getFlags()), 120_000L,
                    guardCallback(activeGeneration, new OtaTransport.RequestCallback() {
                @Override public void onResponse(Frame response) {
                    handleCommitResponse(gen, callback, response);
                }
                @Override public void onFailure(Failure failure) {
                    // Only SESSION_NOT_READY counts as surely unwritten. It resets commitSent and
                    // returns to WAITING_COMMIT so commit can be retried. Any other failure moves
                    // to WAITING_RESULT, since the write may have landed.
                    if (phase == SessionPhase.COMMITTING && gen == operationGeneration) {
                        boolean definitelyNotWritten = failure != null
                                && failure.getType() == Failure.ErrorType.SESSION_NOT_READY;
                        if (definitelyNotWritten) {
                            commitSent = false;
                            setPhase(SessionPhase.WAITING_COMMIT);
                        } else {
                            setPhase(SessionPhase.WAITING_RESULT);
                        }
                        CommitCallback current = takeCommitCallback(gen);
                        SendResult result = new SendResult(definitelyNotWritten
                                ? SendResult.WriteOutcome.DEFINITELY_NOT_WRITTEN
                                : SendResult.WriteOutcome.UNCERTAIN, null, gen,
                                describeError(failure), errorCause(failure));
                        notifyCommit(current, result);
                    }
                }
            }));
        });
    }

    /**
     * Drops responses once the session is stale, has left COMMITTING or is on another connection.
     * A nonzero result code gives UNCERTAIN. Otherwise state 1 gives ACCEPTED and any other state
     * UNCERTAIN; every path moves to WAITING_RESULT.
     */
    private void handleCommitResponse(long requestGeneration, CommitCallback callback, Frame response) {
        if (!isCurrent() || phase != SessionPhase.COMMITTING
                || requestGeneration != operationGeneration) return;
        try {
            OtaResponseParser.ResultStatus result = OtaResponseParser.parseResultStatus(response.getPayload());
            // Rechecked after parsing because the session could have gone stale or moved while the
            // payload was decoded.
            if (!isCurrent() || phase != SessionPhase.COMMITTING) return;
            OtaStatus status = result.getStatus();
            if (result.getResultCode() != 0) {
                setPhase(SessionPhase.WAITING_RESULT);
                CommitCallback current = takeCommitCallback(requestGeneration);
                if (current != null) current.onCommitResult(new SendResult(
                        SendResult.WriteOutcome.UNCERTAIN, status, requestGeneration,
                        "OTA commit rejected after write", null));
                return;
            }
            setPhase(SessionPhase.WAITING_RESULT);
            SendResult.WriteOutcome outcome = status != null && status.getState() == 1
                    ? SendResult.WriteOutcome.ACCEPTED : SendResult.WriteOutcome.UNCERTAIN;
            CommitCallback current = takeCommitCallback(requestGeneration);
            if (current != null) current.onCommitResult(new SendResult(
                    outcome, status, requestGeneration, outcome ==
                    SendResult.WriteOutcome.UNCERTAIN
                    ? "OTA commit result did not confirm upgrading" : null, null));
            // The status is forwarded only for auto-commit or a null callback. For example, a
            // commit made with a callback and autoCommit false skips handleStatus here.
            if (status != null && (autoCommit || callback == null)) handleStatus(status);
        } catch (RuntimeException error) {
            setPhase(SessionPhase.WAITING_RESULT);
            CommitCallback current = takeCommitCallback(requestGeneration);
            if (current != null) current.onCommitResult(new SendResult(
                    SendResult.WriteOutcome.UNCERTAIN, null, requestGeneration,
                    "Invalid OTA commit response", error));
        }
    }

    public synchronized void setResultListener(final ResultListener callback) { resultListener = callback; }

    private void notifyCommit(final CommitCallback callback, final SendResult result) {
        // postToWorker runs inline on the worker, so from commit() the callback fires at once. A
        // null callback is ignored, and after close the result is dropped.
        if (callback != null) postToWorker(() -> callback.onCommitResult(result));
    }

    public synchronized SessionPhase getPhase() { return phase; }

    /**
     * Does nothing once the session is not current. The listener is told through the worker and
     * only if the generation captured from activeGeneration still matches when the task runs.
     */
    private void setPhase(final SessionPhase next) {
        final long gen = activeGeneration; final Listener current; final SessionPhase previous;
        synchronized (this) {
            if (!isCurrent()) return;
            previous = phase; phase = next; current = listener;
        }
        // Leaving or re-entering any phase other than TRANSFERRING invalidates pending ACK
        // timeouts.
        if (next != SessionPhase.TRANSFERRING) ackEpoch++;
        logDebug("OTA phase " + previous + " -> " + next);
        if (current != null) postToWorker(() -> { if (gen == generation) current.onPhaseChanged(next); });
    }

    /**
     * Only frames with op code 3 are acted on: 0x0704 carries chunk ACKs and 0x0904 carries status
     * notifications. A payload that fails to parse fails the whole session.
     */
    private void handleFrame(Frame frame) {
        if (frame != null && frame.getCmd() == 0x0704) {
            logDebug("OTA ACK frame received: opcode=" + frame.getOpCode()
                    + ", payload_length=" + frame.getPayload().length + ", phase=" + phase);
        }
        if (frame != null && frame.getOpCode() == 3) {
            try {
                if (frame.getCmd() == 0x0704) {
                    handleAck(FileCodec.parseChunkAck(frame.getPayload()));
                } else if (frame.getCmd() == 0x0904) {
                    OtaStatus status = OtaResponseParser.parseStatusNotification(frame.getPayload());
                    logDebug("OTA status notification: " + status);
                    handleStatus(status);
                }
            } catch (RuntimeException error) {
                logError("Invalid OTA notification cmd=0x"
                        + Integer.toHexString(frame.getCmd()).toUpperCase(Locale.US), error);
                failSession("Invalid OTA notification", error);
            }
        }
    }

    /**
     * Takes a snapshot under the lock, then does file I/O outside it: CRC32 and MD5 over the whole
     * file, a new file id, and the first 64 bytes for the log. Results are stored only if the run
     * and connection are unchanged. The version request then goes out with a 30 s timeout.
     */
    private void readPackageMetadata(final long gen) {
        final File sourceFile; final String version; final long size;
        synchronized (this) {
            if (gen != generation || phase != SessionPhase.PREPARING) return;
            sourceFile = otaFile; version = targetVersion; size = fileSize;
        }
        try {
            Long crc = computeCrc32(sourceFile);
            byte[] digest = computeDigest(sourceFile, "MD5");
            // nextSequence may throw IllegalStateException; the RuntimeException catch turns that
            // into a failed session.
            String id = generateFileId(nextSequence());
            // Reads at most 64 bytes; a 40-byte file reads all 40.
            byte[] header = readFileBytes(sourceFile, 0L, (int) Math.min(64L, size));
            synchronized (this) {
                if (gen != generation || phase != SessionPhase.PREPARING
                        || operationGeneration != channel.getSizeLimit()) return;
                fileCrc32 = crc; fileMd5 = digest; fileId = id;
            }
            logDebug("OTA package metadata: target_version=" + version
                    + ", file_size=" + size + ", md5=" + toHex(digest)
                    + ", crc32=0x" + String.format(Locale.US, "%08X", crc)
                    + ", header64=" + toHex(header));
        } catch (IOException | NoSuchAlgorithmException | RuntimeException error) {
            synchronized (this) {
                if (gen != generation || phase != SessionPhase.PREPARING) return;
            }
            failSession("Unable to read OTA package", error);
            return;
        }
        synchronized (this) {
            if (gen != generation || phase != SessionPhase.PREPARING) return;
        }
        channel.sendChunk(0x0901, OtaResponseParser.buildVersionRequest(version), 30_000L,
                guardCallback(gen, new OtaTransport.RequestCallback() {
            @Override public void onResponse(Frame response) { handlePrepareResponse(response); }
            @Override public void onFailure(Failure failure) { failWithResponse(failure); }
        }));
    }

    /**
     * Offers the file with type 2, the file id, size, CRC32, this side's largest chunk for the
     * current MTU and security, and an ack strategy of 64. The device may lower these in its
     * reply.
     */
    private void sendTransferSend() {
        if (!isCurrent() || phase != SessionPhase.NEGOTIATING) return;
        long size = computeChunkSize(channel.getMtu(), channel.isSecure());
        byte[] payload = FileCodec.encodeFileOffer(new FileOffer(
                2, fileId, "recring_ota.bin", fileSize,
                fileCrc32, size, 64));
        logDebug("send TransferSend for OTA: file_type=2, file_id="
                + fileId + ", file_id_length=" + fileId.length()
                + ", file_name=recring_ota.bin, file_size="
                + fileSize + ", file_crc32=0x"
                + String.format(Locale.US, "%08X", fileCrc32) + ", chunk_size="
                + size + ", ack_strategy=64, payload_length="
                + payload.length + ", payload_hex=" + toHex(payload));
        channel.sendChunk(0x0702, payload, 30_000L, guardCallback(activeGeneration,
                new OtaTransport.RequestCallback() {
            @Override public void onResponse(Frame response) { handleTransferSendResponse(response); }
            @Override public void onFailure(Failure failure) { failWithResponse(failure); }
        }));
    }

    /**
     * parseState throws when the device rejects preparation, which fails the session. Success
     * moves to NEGOTIATING and sends the offer.
     */
    private void handlePrepareResponse(Frame response) {
        if (!isCurrent() || phase != SessionPhase.PREPARING) return;
        try {
            OtaResponseParser.parseState(response.getPayload());
            if (!isCurrent()) return;
            setPhase(SessionPhase.NEGOTIATING); sendTransferSend();
        } catch (RuntimeException error) { failSession("OTA prepare rejected", error); }
    }

    /**
     * A device chunk size of 0 means this side's maximum, and a larger size than requested fails.
     * Example: MTU 247 without security gives a maximum of 220. A reply of 180 is used, 0 becomes
     * 220, and 256 fails. At least one range is required.
     */
    private void handleTransferSendResponse(Frame response) {
        if (!isCurrent() || phase != SessionPhase.NEGOTIATING) return;
        String payload = describePayload(response == null ? null : response.getPayload());
        try {
            FileCodec.Negotiation negotiation = FileCodec.parseNegotiation(response.getPayload());
            logDebug("received TransferSend response: " + payload
                    + ", accept_transfer=" + negotiation.isAccepted()
                    + ", result_code=" + negotiation.getResultCode()
                    + ", chunk_size=" + negotiation.getChunkSize()
                    + ", ack_strategy=" + negotiation.getAckStrategy()
                    + ", ranges=" + formatRanges(negotiation.getRanges()));
            if (!negotiation.isAccepted()) {
                failSession("Device rejected OTA package, resultCode="
                        + negotiation.getResultCode(), null);
                return;
            }
            long maximum = computeChunkSize(channel.getMtu(), channel.isSecure());
            long negotiated = negotiation.getChunkSize() > 0
                    ? negotiation.getChunkSize() : maximum;
            if (negotiated > maximum) {
                failSession("Device negotiated OTA chunk larger than requested", null);
                return;
            }
            chunkSize = negotiated;
            ackStrategy = negotiation.getAckStrategy();
            logDebug("TransferSend accepted: chunk_size="
                    + chunkSize + ", ack_strategy=" + ackStrategy);
            ranges = negotiation.getRanges();
            if (ranges == null || ranges.isEmpty()) {
                failSession("Device did not provide OTA transfer ranges", null);
                return;
            }
            if (!isCurrent()) return;
            // Sending and confirmation both begin at the first range's start, not at zero, so a
            // device can resume part-way.
            rangeIndex = 0; confirmedOffset = rangeOffset = ranges.get(0).getStart();
            setPhase(SessionPhase.TRANSFERRING); sendNextRange();
        } catch (RuntimeException error) {
            logError("Invalid TransferSend response: " + payload, error);
            failSession("Invalid OTA transfer negotiation", error);
        }
    }

    /**
     * Waits while an ACK or channel capacity is pending. Exhausted ranges are skipped, and once
     * none remain Finish is sent. Without ACKs each range is sent whole before recursing to the
     * next; with ACKs one window is filled.
     */
    private void sendNextRange() {
        if (!isCurrent() || phase != SessionPhase.TRANSFERRING || waitingAck || waitingCapacity) return;
        // Example: ranges [0,100) and [200,300) with rangeOffset 100 moves to index 1 and offset
        // 200.
        while (rangeIndex < ranges.size() && rangeOffset >= ranges.get(rangeIndex).getEnd()) {
            rangeIndex++; if (rangeIndex < ranges.size()) rangeOffset = ranges.get(rangeIndex).getStart();
        }
        if (rangeIndex >= ranges.size()) { sendTransferFinish(); return; }
        FileCodec.ByteRange range = ranges.get(rangeIndex);
        if (ackStrategy <= 0) { if (!sendRange(range)) return; rangeIndex++; if (rangeIndex < ranges.size()) rangeOffset = ranges.get(rangeIndex).getStart(); sendNextRange(); }
        else fillWindow(range);
    }

    /**
     * Opens a window at rangeOffset and sends up to ackStrategy chunks, never past the range end,
     * then waits for the ACK. If capacity runs out mid-window the window stays open, so the
     * resumed call continues at windowEnd with the same count. Example: strategy 4, chunk 200,
     * range [0,1000) sends 0, 200, 400 and 600, then waits at 800.
     */
    private void fillWindow(FileCodec.ByteRange range) {
        if (!isCurrent() || phase != SessionPhase.TRANSFERRING) return;
        if (!windowOpen) { windowStart = windowEnd = rangeOffset; windowSentCount = 0; pendingChunks.clear(); windowOpen = true; }
        while (windowEnd < range.getEnd() && windowSentCount < ackStrategy) {
            if (!isCurrent() || phase != SessionPhase.TRANSFERRING) return;
            if (!waitForCapacity()) return;
            long next = sendChunk(windowEnd, range.getEnd());
            if (next < 0) return;
            windowEnd = next; windowSentCount++;
        }
        rangeOffset = windowEnd; windowOpen = false; waitingAck = true;
        logDebug("OTA window enqueued; waiting for ACK: " + describeState());
        scheduleAckTimeout();
    }

    /**
     * Used without ACKs. It counts enqueued bytes as confirmed and returns false when sending
     * stops early, so the caller keeps the same range.
     */
    private boolean sendRange(FileCodec.ByteRange range) {
        while (rangeOffset < range.getEnd()) {
            if (!isCurrent() || phase != SessionPhase.TRANSFERRING) return false;
            if (!waitForCapacity()) return false;
            long next = sendChunk(rangeOffset, range.getEnd());
            if (next < 0) return false;
            rangeOffset = next; confirmedOffset = Math.max(confirmedOffset, next);
        }
        return true;
    }

    /**
     * Returns the offset after the chunk, or -1 when sending must stop. Length is clamped to
     * chunkSize and to the range end; example: chunk 220 at offset 900 with end 1000 sends 100
     * bytes.
     */
    private long sendChunk(long offset, long rangeEnd) {
        if (!isCurrent() || phase != SessionPhase.TRANSFERRING) return -1;
        int length = (int) Math.min(chunkSize, rangeEnd - offset);
        if (length <= 0) return offset;
        byte[] chunk;
        try { chunk = readChunk(offset, length); }
        catch (IOException error) { failSession("Unable to read OTA package chunk", error); return -1; }
        if (!isCurrent() || phase != SessionPhase.TRANSFERRING) return -1;
        // The index is consumed before sending, so a failed send still uses it up.
        long currentIndex = chunkIndex++;
        if (!channel.sendCommand(0x0703, FileCodec.encodeChunk(
                new TransferChunk(currentIndex, offset, chunk)))) {
            failSession("Unable to send OTA package chunk", null); return -1;
        }
        if (!isCurrent() || phase != SessionPhase.TRANSFERRING) return -1;
        enqueuedEndOffset = Math.max(enqueuedEndOffset, offset + chunk.length);
        expectedAckIndex = currentIndex;
        if (ackStrategy > 0) pendingChunks.add(new ChunkRecord(currentIndex, offset, chunk));
        reportProgress();
        return offset + chunk.length;
    }

    /**
     * Ignores ACKs that are stale, unexpected, for another file, for another chunk index, or from
     * another connection. The accepted offset must lie in [max(confirmedOffset, windowStart),
     * windowEnd]. No progress, or an offset inside a chunk, triggers a retransmit; up to three
     * retries are allowed and the fourth fails. An offset on a chunk boundary closes the window
     * and continues from there.
     */
    private void handleAck(FileCodec.ChunkAck ack) {
        if (!isCurrent() || !waitingAck || phase != SessionPhase.TRANSFERRING
                || ack == null || !fileId.equals(ack.getFileId())
                || ack.getChunkIndex() != expectedAckIndex
                || operationGeneration != channel.getSizeLimit()) {
            logDebug("OTA ACK ignored: current_operation=" + isCurrent()
                    + ", current_generation=" + channel.getSizeLimit() + ", " + describeAck(ack)
                    + ", " + describeState());
            return;
        }
        long accepted = ack.getReceivedOffset();
        if (accepted < confirmedOffset || accepted < windowStart || accepted > windowEnd) {
            logDebug("OTA ACK ignored: offset outside expected range, "
                    + describeAck(ack) + ", " + describeState());
            return;
        }
        logDebug("OTA ACK matched: " + describeAck(ack) + ", " + describeState());
        // Example: with confirmedOffset 0, an ACK at 0 means the window made no progress, so it is
        // resent from 0.
        if (accepted == confirmedOffset) {
            logDebug("OTA ACK made no progress; retry requested");
            if (++retries > 3) {
                failSession("OTA transfer acknowledgement made no progress", null);
                return;
            }
            startRetransmit(confirmedOffset);
            return;
        }
        // Example: chunks [0,200), [200,400) and [400,600) with an ACK at 300 split [200,400).
        // confirmedOffset becomes 200 and resending starts at that chunk.
        ChunkRecord split = null;
        for (ChunkRecord record : pendingChunks) {
            if (accepted > record.offset && accepted < record.endOffset()) { split = record; break; }
        }
        if (split != null) {
            logDebug("OTA ACK inside chunk; retry from offset=" + split.offset);
            if (++retries > 3) {
                failSession("OTA transfer acknowledgement did not reach a chunk boundary", null);
                return;
            }
            confirmedOffset = Math.max(confirmedOffset, split.offset);
            startRetransmit(split.offset);
            return;
        }
        // A boundary ACK before windowEnd, for example 400 out of 600, restarts at 400. The chunk
        // [400,600) is then sent again under a new index.
        waitingAck = false; ackEpoch++; windowOpen = false; windowSentCount = 0; retries = 0;
        rangeOffset = accepted;
        confirmedOffset = Math.max(confirmedOffset, accepted);
        pendingChunks.clear();
        reportProgress(); sendNextRange();
    }

    /**
     * Skips window chunks ending at or before fromOffset and resends the rest with their original
     * indexes and offsets. expectedAckIndex stays on the last chunk. Example: from 200 over
     * [0,200), [200,400) starts at cursor 1.
     */
    private void startRetransmit(long fromOffset) {
        if (phase != SessionPhase.TRANSFERRING) return;
        waitingAck = false; ackEpoch++; retransmitting = true; retransmitCursor = 0;
        while (retransmitCursor < pendingChunks.size()
                && pendingChunks.get(retransmitCursor).endOffset() <= fromOffset) retransmitCursor++;
        logDebug("OTA retransmission started: from_offset=" + fromOffset + ", cursor="
                + retransmitCursor + ", " + describeState());
        retransmitWindow();
    }

    /**
     * Fails when no chunk is left to resend. On a busy channel it pauses with the cursor kept, and
     * resumeTransfer continues from the same record. After the last record it waits for an ACK
     * under a fresh timeout.
     */
    private void retransmitWindow() {
        if (!retransmitting || phase != SessionPhase.TRANSFERRING) return;
        if (retransmitCursor >= pendingChunks.size()) {
            failSession("OTA retransmission window is empty", null); return;
        }
        while (retransmitCursor < pendingChunks.size()) {
            if (!channel.isReady()) { waitingCapacity = true; return; }
            ChunkRecord record = pendingChunks.get(retransmitCursor);
            if (!channel.sendCommand(0x0703, FileCodec.encodeChunk(
                    new TransferChunk(record.chunkIndex, record.offset, record.data)))) {
                failSession("Unable to retransmit OTA package chunk", null); return;
            }
            if (!isCurrent() || phase != SessionPhase.TRANSFERRING) return;
            retransmitCursor++;
        }
        retransmitting = false; retransmitCursor = 0; waitingAck = true;
        logDebug("OTA retransmission enqueued; waiting for ACK: " + describeState());
        scheduleAckTimeout();
    }

    /**
     * Acts only when sending was paused for capacity during transfer, and picks up either the
     * retransmission or normal sending.
     */
    private void resumeTransfer() {
        if (!waitingCapacity || phase != SessionPhase.TRANSFERRING) return;
        waitingCapacity = false;
        if (retransmitting) retransmitWindow(); else sendNextRange();
    }

    /**
     * Moves to FINISHING and sends 0x0706 with the file id and CRC32. A failure first sets the
     * fresh-connection requirement, then fails the session.
     */
    private void sendTransferFinish() {
        if (phase != SessionPhase.TRANSFERRING) return;
        logDebug("OTA data transfer complete; send TransferFinish: file_id=" + fileId
                + ", sent_bytes=" + enqueuedEndOffset + ", confirmed_bytes=" + confirmedOffset
                + ", file_size=" + fileSize + ", file_crc32=0x"
                + String.format(Locale.US, "%08X", fileCrc32));
        setPhase(SessionPhase.FINISHING);
        final long finalGeneration = activeGeneration;
        // Rechecked because setPhase does nothing for a stale session, which would otherwise send
        // Finish from the wrong phase.
        if (!isCurrent() || phase != SessionPhase.FINISHING) return;
        channel.sendChunk(0x0706, FileCodec.encodeResumeOffset(fileId, fileCrc32),
                30_000L, guardCallback(finalGeneration,
                new OtaTransport.RequestCallback() {
            @Override public void onResponse(Frame response) { handleFinishResponse(response); }
            @Override public void onFailure(Failure failure) {
                notifyFreshConnection();
                failWithResponse(failure);
            }
        }));
    }

    /**
     * Needs result code 0, the same file id, and a received offset equal to the file size.
     * Otherwise the fresh-connection requirement is set and the session fails. On success it
     * builds the commit receipt from operationGeneration and the MD5, moves to WAITING_COMMIT, and
     * offers the receipt to the listener.
     */
    private void handleFinishResponse(Frame response) {
        if (phase != SessionPhase.FINISHING) return;
        try {
            FileCodec.ProgressReport report = FileCodec.parseProgressReport(response.getPayload());
            logDebug("TransferFinish response: result_code="
                    + report.getResultCode() + ", file_id=" + report.getFileId()
                    + ", received_offset=" + report.getReceivedOffset()
                    + ", expected_size=" + fileSize);
            if (report.getResultCode() != 0 || !fileId.equals(report.getFileId())
                    || report.getReceivedOffset() != fileSize) {
                notifyFreshConnection();
                failSession("Device did not confirm complete OTA package", null); return;
            }
            if (!isCurrent() || phase != SessionPhase.FINISHING) return;
            pendingCommit = new ImageRecord(UUID.randomUUID().toString(), fileId,
                    operationGeneration, toHex(fileMd5), fileSize, fileMd5, 1);
            setPhase(SessionPhase.WAITING_COMMIT);
            if (!isCurrent() || phase != SessionPhase.WAITING_COMMIT) return;
            if (listener != null) listener.onCommitReady(pendingCommit);
            // commit posts to the worker, which is the current thread here, so the auto-commit
            // runs inline with a null callback.
            if (autoCommit) commit(pendingCommit, null);
        } catch (RuntimeException error) {
            notifyFreshConnection();
            failSession("Invalid OTA finish response", error);
        }
    }

    /**
     * In COMMITTING, state 1 delivers ACCEPTED to a waiting commit caller. The status then goes to
     * the result listener if the connection is unchanged, and to the listener. State 2 completes
     * the session and state 3 fails it with the device's error code.
     */
    private void handleStatus(OtaStatus status) {
        if (status == null) return;
        if (phase == SessionPhase.COMMITTING && status.getState() == 1) {
            CommitCallback current = takeCommitCallback(operationGeneration);
            if (current != null) current.onCommitResult(new SendResult(
                    SendResult.WriteOutcome.ACCEPTED, status, operationGeneration, null, null));
            setPhase(SessionPhase.WAITING_RESULT);
        }
        ResultListener result = resultListener;
        if (result != null && operationGeneration == channel.getSizeLimit()) {
            result.onResult(status, operationGeneration);
        }
        if (listener != null) listener.onStatus(status);
        if (status.getState() == 2) {
            logDebug("OTA completed successfully: " + status);
            setPhase(SessionPhase.COMPLETED);
            // failureReported also marks completion, so at most one of onCompleted and onFailed is
            // ever called.
            if (!failureReported && listener != null) {
                failureReported = true;
                listener.onCompleted(status);
            }
        }
        else if (status.getState() == 3) {
            logError("OTA failed status: " + status, null);
            failSession("Device OTA failed, code=" + status.getErrorCode(), null);
        }
    }

    /**
     * Stale timeouts are dropped by generation, epoch, waitingAck or phase. The retries counter is
     * shared with handleAck's no-progress and split cases and resets only on a boundary ACK.
     * Example: a timeout at retries 3 fails; below that it resends from confirmedOffset.
     */
    private void onAckTimeout(long expectedGeneration, long expectedEpoch) {
        if (expectedGeneration != generation || expectedEpoch != ackEpoch
                || !waitingAck || phase != SessionPhase.TRANSFERRING) return;
        logDebug("OTA ACK timeout: timeout_ms=3000, max_retries=3, " + describeState());
        if (retries >= 3) { failSession("OTA transfer acknowledgement timed out", null); return; }
        retries++; startRetransmit(confirmedOffset);
    }

    private void failWithResponse(Failure failure) {
        failSession(describeError(failure), errorCause(failure));
    }

    /**
     * Ignored for stale or ended sessions. It moves to FAILED and calls onFailed at most once,
     * substituting "OTA failed" for a null message.
     */
    private void failSession(String message, Throwable cause) {
        if (!isCurrent() || phase == SessionPhase.FAILED || phase == SessionPhase.COMPLETED || phase == SessionPhase.CANCELLED) return;
        logError("OTA session failed: message=" + message + ", " + describeState(), cause);
        setPhase(SessionPhase.FAILED);
        if (!failureReported && listener != null) { failureReported = true; listener.onFailed(message == null ? "OTA failed" : message, cause); }
    }

    /**
     * Hops to the worker and drops the result if `generation` moved since the request was sent.
     */
    private OtaTransport.RequestCallback guardCallback(final long gen, final OtaTransport.RequestCallback callback) {
        return new OtaTransport.RequestCallback() {
            @Override public void onResponse(Frame response) { postToWorker(() -> { if (gen == generation) callback.onResponse(response); }); }
            @Override public void onFailure(Failure failure) { postToWorker(() -> { if (gen == generation) callback.onFailure(failure); }); }
        };
    }

    /**
     * Only hops to the worker with no generation check; queryStatus applies its own connection
     * check.
     */
    private OtaTransport.RequestCallback wrapCallback(final OtaTransport.RequestCallback callback) {
        return new OtaTransport.RequestCallback() {
            @Override public void onResponse(Frame response) { postToWorker(() -> callback.onResponse(response)); }
            @Override public void onFailure(Failure failure) { postToWorker(() -> callback.onFailure(failure)); }
        };
    }

    /**
     * Under the lock it refuses when closed or mid-session, when a fresh connection is still
     * required (after telling the listener), or for a missing or empty file, a blank or
     * NUL-containing version, or no listener. Setting PREPARING before posting makes concurrent
     * calls see the session busy. If posting fails it falls back to CANCELLED, unless another call
     * already moved the generation.
     */
    private boolean tryStart(final File image, final String targetVersion, final Listener listener, boolean autoCommit) {
        final long gen;
        final String version;
        synchronized (this) {
            if (closed || (phase != SessionPhase.IDLE && !isTerminal())) return false;
            long currentConnectionGeneration = channel.getSizeLimit();
            if (finishGeneration >= 0 && currentConnectionGeneration <= finishGeneration) {
                if (listener != null) {
                    listener.onFreshConnectionRequired(
                            FreshConnectionReason.FRESH_CONNECTION_AFTER_FINISH, finishGeneration);
                    listener.onFailed("A fresh connection generation is required after missing Finish receipt", null);
                }
                return false;
            }
            if (image == null || !image.isFile() || image.length() <= 0 || targetVersion == null
                    || targetVersion.trim().isEmpty() || targetVersion.indexOf('\0') >= 0 || listener == null) return false;
            version = targetVersion.trim();
            gen = ++generation;
            phase = SessionPhase.PREPARING;
        }
        if (!postToWorker(() -> startSession(gen, image, version, listener, autoCommit))) {
            synchronized (this) { if (generation == gen) phase = SessionPhase.CANCELLED; }
            return false;
        }
        return true;
    }

    /**
     * Runs on the worker and resets every per-upload field before metadata is read. The ackEpoch
     * bump voids timeouts from an earlier run. setPhase(PREPARING) notifies the listener even
     * though tryStart already set that phase.
     */
    private void startSession(long gen, final File image, final String targetVersion, final Listener listener, boolean autoCommit) {
        if (gen != generation || closed) return;
        activeGeneration = gen; this.autoCommit = autoCommit; otaFile = image; this.targetVersion = targetVersion; this.listener = listener; fileSize = image.length();
        failureReported = false; rangeIndex = 0; enqueuedEndOffset = confirmedOffset = 0;
        retries = 0; waitingAck = false; waitingCapacity = false; windowOpen = false; windowSentCount = 0; chunkIndex = 0; expectedAckIndex = -1; pendingChunks.clear(); ackEpoch++; retransmitting = false; retransmitCursor = 0;
        operationGeneration = channel.getSizeLimit(); pendingCommit = null; commitSent = false; setPhase(SessionPhase.PREPARING);
        readPackageMetadata(gen);
    }

    /**
     * Returns the stored callback only for the matching generation and clears it. For example,
     * once a response has delivered the result, a later state-1 status finds nothing.
     */
    private CommitCallback takeCommitCallback(long requestGeneration) {
        if (commitGeneration != requestGeneration) return null;
        CommitCallback current = commitCallback; commitCallback = null; commitGeneration = 0;
        return current;
    }

    private boolean isTerminal() { return phase == SessionPhase.COMPLETED || phase == SessionPhase.FAILED || phase == SessionPhase.CANCELLED; }

    /**
     * A session is current while it is open and no start, cancel or close has moved the generation
     * since startSession.
     */
    private boolean isCurrent() { return !closed && activeGeneration == generation; }

    private void reportProgress() {
        if (listener != null) listener.onProgress(enqueuedEndOffset, confirmedOffset, fileSize);
    }

    /**
     * Records that sending paused, so resumeTransfer knows to continue.
     */
    private boolean waitForCapacity() {
        if (channel.isReady()) return true;
        waitingCapacity = true;
        return false;
    }

    /**
     * Each schedule takes a new epoch, so only the most recent timeout can act. The timeout is
     * posted back to the worker to run in order with other state changes.
     */
    private void scheduleAckTimeout() {
        final long epoch = ++ackEpoch; final long gen = activeGeneration;
        scheduler.schedule(() -> postToWorker(() -> onAckTimeout(gen, epoch)), 3_000, TimeUnit.MILLISECONDS);
    }

    private byte[] readChunk(long offset, int length) throws IOException {
        return readFileBytes(otaFile, offset, length);
    }

    /**
     * Already on the worker, the task runs at once, before the caller's next line; otherwise it is
     * queued. Returns false when closed, shut down or rejected, in which case the task never runs.
     */
    private boolean postToWorker(Runnable task) {
        if (Thread.currentThread() == ioThread) {
            if (closed) return false;
            task.run();
            return true;
        }
        if (closed || executor.isShutdown()) return false;
        try {
            executor.execute(task);
            return true;
        } catch (RejectedExecutionException ignoredClose) {
            return false;
        }
    }

    /**
     * Used only for logging, so decode errors are written into the text rather than thrown.
     */
    private static String describePayload(byte[] payload) {
        if (payload == null) return "payload=null";
        StringBuilder builder = new StringBuilder();
        builder.append("payloadLength=").append(payload.length).append(", fields=[");
        try {
            List<TlvField> fields = TlvParser.parse(payload);
            for (int index = 0; index < fields.size(); index++) {
                if (index > 0) builder.append(", ");
                TlvField field = fields.get(index);
                appendField(builder, field.getId(), field.getValue());
            }
        } catch (RuntimeException error) {
            builder.append("decodeError=").append(error.getMessage());
        }
        builder.append(']');
        return builder.toString();
    }

    /**
     * Labels known field ids when their value has the expected length; any other field is shown as
     * its id and length.
     */
    private static void appendField(StringBuilder builder, int id, byte[] value) {
        if (id == 0x0001 && value.length == 2) {
            builder.append("result_code=0x")
                    .append(String.format(Locale.US, "%04X", readUnsigned(value)));
        } else if (id == 0x0713 && value.length == 1) {
            builder.append("accept_transfer=").append(value[0] != 0);
        } else if (id == 0x0709 && value.length == 4) {
            builder.append("chunk_size=").append(readUnsigned(value));
        } else if (id == 0x070A && value.length == 2) {
            builder.append("ack_strategy=").append(readUnsigned(value));
        } else if (id == 0x070B && value.length == 8) {
            builder.append("start_offset=").append(readUnsigned(value));
        } else if (id == 0x0714 && value.length == 8) {
            builder.append("end_offset=").append(readUnsigned(value));
        } else {
            builder.append("field_id=0x")
                    .append(String.format(Locale.US, "%04X", id))
                    .append("(length=").append(value.length).append(')');
        }
    }

    /**
     * Reads big-endian: {0x01,0x02} gives 258. Eight bytes with the top bit set come out negative.
     */
    private static long readUnsigned(byte[] value) {
        long result = 0;
        for (byte item : value) result = (result << 8) | (item & 0xFFL);
        return result;
    }

    private static String describeError(Failure failure) {
        return failure != null && failure.getMessage() != null
                && !failure.getMessage().isEmpty()
                ? failure.getMessage() : "V2 OTA request failed";
    }

    private static Throwable errorCause(Failure failure) {
        return failure == null ? null : failure.getCause();
    }

    private String describeState() {
        return "file_id=" + fileId + ", generation=" + operationGeneration
                + ", phase=" + phase + ", window=[" + windowStart + "," + windowEnd
                + "), expected_ack_index=" + expectedAckIndex
                + ", pending_chunks=" + pendingChunks.size()
                + ", chunk_size=" + chunkSize + ", ack_strategy=" + ackStrategy
                + ", enqueued_end_offset=" + enqueuedEndOffset + ", confirmed_offset=" + confirmedOffset
                + ", total_bytes=" + fileSize + ", retries=" + retries
                + ", waiting_ack=" + waitingAck + ", waiting_capacity=" + waitingCapacity;
    }

    private static String describeAck(FileCodec.ChunkAck ack) {
        if (ack == null) return "ack=null";
        return "ack_file_id=" + ack.getFileId()
                + ", ack_chunk_index=" + ack.getChunkIndex()
                + ", ack_received_offset=" + ack.getReceivedOffset();
    }

    private static String formatRanges(List<FileCodec.ByteRange> values) {
        if (values == null || values.isEmpty()) return "[]";
        StringBuilder builder = new StringBuilder("[");
        for (int index = 0; index < values.size(); index++) {
            if (index > 0) builder.append(", ");
            FileCodec.ByteRange range = values.get(index);
            builder.append('[').append(range.getStart())
                    .append(',').append(range.getEnd()).append(")");
        }
        builder.append(']');
        return builder.toString();
    }

    private static void logDebug(String message) {
        try { Log.d(TAG, message); } catch (RuntimeException ignored) {}
    }

    private static void logError(String message, Throwable error) {
        try { Log.e(TAG, message, error); } catch (RuntimeException ignored) {}
    }

    private static String toHex(byte[] value) {
        if (value == null) return "null";
        StringBuilder builder = new StringBuilder(value.length * 2);
        for (byte item : value) builder.append(String.format(
                Locale.US, "%02X", item & 0xFF));
        return builder.toString();
    }

    /**
     * Streams the whole file in 8 KiB blocks; the unsigned 32-bit checksum is returned in a Long.
     */
    private static Long computeCrc32(File image) throws IOException {
        CRC32 crc = new CRC32();
        try (FileInputStream input = new FileInputStream(image)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) >= 0) crc.update(buffer, 0, length);
        }
        return crc.getValue();
    }

    private static byte[] computeDigest(File image, String algorithm)
            throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        try (FileInputStream input = new FileInputStream(image)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) >= 0) digest.update(buffer, 0, length);
        }
        return digest.digest();
    }

    /**
     * Opens the file for each call, skips to the offset, and reads exactly length bytes. A skip
     * that makes no progress, such as past the end, or an early end of file throws IOException.
     */
    private static byte[] readFileBytes(File image, long offset, int length)
            throws IOException {
        byte[] result = new byte[length];
        try (FileInputStream input = new FileInputStream(image)) {
            long skipped = 0;
            while (skipped < offset) {
                long value = input.skip(offset - skipped);
                if (value <= 0) throw new IOException("Unable to seek OTA package");
                skipped += value;
            }
            int count = 0;
            while (count < length) {
                int value = input.read(result, count, length - count);
                if (value < 0) throw new IOException("Unexpected OTA package EOF");
                count += value;
            }
        }
        return result;
    }

    /**
     * Takes the next number from the provider, or from the shared per-version counter starting at
     * 1. It must lie in 1..99,999,999 so it fits the eight-digit id prefix.
     */
    private long nextSequence() {
        final long sequence = sequenceSource != null
                ? sequenceSource.getSize(channel.getVersion())
                : sequenceCounters.computeIfAbsent(channel.getVersion(), key -> new AtomicLong())
                .incrementAndGet();
        if (sequence <= 0 || sequence > 99_999_999L)
            throw new IllegalStateException("OTA transfer sequence exhausted");
        return sequence;
    }

    private static String generateFileId(long sequence) {
        // Example: sequence 42 gives "00000042" plus five random characters, 13 in all.
        final StringBuilder builder = new StringBuilder(String.format(Locale.US, "%08d", sequence));
        for (int i = 0; i < 5; i++) builder.append(url_alphabet[random.nextInt(url_alphabet.length)]);
        return builder.toString();
    }

    // Largest chunk payload that fits into one link frame of the given size.
    static long computeChunkSize(int mtu, boolean security) {
        // Example: MTU 247 gives 232. Without security it becomes 220; with security it is floored
        // to 224, minus 1 is 223, then 211. The result is capped at 32768, and an MTU of 27
        // without security leaves 0, which throws.
        long limit = mtu - 15L;
        if (security) limit = ((limit / 16) * 16) - 1;
        limit -= 12L;
        if (limit <= 0) throw new IllegalArgumentException("frame capacity too small for OTA");
        return Math.min(32768L, limit);
    }

    /**
     * One sent chunk kept for resending; endOffset is exclusive.
     */
    private static final class ChunkRecord {
        final long chunkIndex;
        final long offset;
        final byte[] data;

        ChunkRecord(long chunkIndex, long offset, byte[] data) {
            this.chunkIndex = chunkIndex; this.offset = offset; this.data = data;
        }

        long endOffset() { return offset + data.length; }
    }
}
