/*
 * Runs the receiving side of a file transfer over a gateway. openSession asks the device for a
 * file, and the device answers with its own TransferSend request, which is parsed into a FileOffer
 * and reported through the SendCallback. sendOfferAt answers that held request with the chunk
 * size, ack window and resume offset; data chunks then arrive as notifications for the
 * ChunkListener, and canAck reports progress. At the end, the device's TransferFinish request is
 * checked against the id and optional value given to finishAt, and the reply goes out when the
 * caller decides. Device requests that arrive before their callback are held in fields and
 * replayed later, and the instance lock guards this shared state.
 */
package com.ralvafen.hardware.v2.file;

import android.util.Log;

import com.ralvafen.hardware.v2.file.FileCodec.Negotiation;
import com.ralvafen.hardware.v2.file.FileCodec.ResumeOffset;
import com.ralvafen.hardware.v2.file.TransferSession.AcceptCallback;
import com.ralvafen.hardware.v2.file.TransferSession.ChunkListener;
import com.ralvafen.hardware.v2.file.TransferSession.FinishCallback;
import com.ralvafen.hardware.v2.file.TransferSession.SendCallback;
import com.ralvafen.hardware.v2.file.TransferSession.TransferChannel;
import com.ralvafen.hardware.v2.file.TransferSession.TransportKind;

import frame.Frame;
import frame.TlvEncoder;
import frame.TlvField;
import frame.UnsignedBytes;
import device.gateway.V2HardwareGateway;
import v2.Failure;
import v2.NotificationListener;
import v2.RequestCallback;
import v2.GatewayErrors;
import transfer.session.CancelHandle;

/** File transfer channel over a V2 {@link Gateway}. */
public final class V2TransferChannel implements TransferChannel {
    private final V2HardwareGateway gateway;
    private final TransportKind kind;
    /**
     * Receives parsed chunks; it is read under the lock and called outside it.
     */
    private ChunkListener chunkCallback;
    private SendCallback sendCallback;
    /**
     * File id expected from the device; a TransferSend naming another id is ignored while this is
     * set.
     */
    private String fileId;
    private FinishCallback finishCallback;
    /**
     * The id, expected value and callback below are set by finishAt and consumed by the first
     * TransferFinish that is handled.
     */
    private String finishFileId;
    private Long finishCrc;
    /**
     * Device TransferSend request still awaiting the reply that sendOfferAt sends; it is consumed
     * once.
     */
    private Frame pendingSendFrame;
    /**
     * A TransferFinish that arrived before finishAt, which finishAt then replays.
     */
    private Frame pendingFinishFrame;
    /**
     * Offer from the latest accepted TransferSend; its size becomes the offset reported by a
     * successful finish.
     */
    private FileOffer sendInfo;

    /**
     * Kept in fields so that close can remove the same instances.
     */
    private final NotificationListener sendFrameListener = this::handleChunk;
    private final V2HardwareGateway.FrameListener controlFrameListener = this::dispatchControlFrame;

    /**
     * Creates a transfer channel bound to a V2 gateway.
     *
     * @param gateway V2 gateway
     */
    public V2TransferChannel(V2HardwareGateway gateway) {
        this(gateway, TransportKind.BLUETOOTH);
    }

    /**
     * Creates a transfer channel bound to a V2 gateway and explicit transport.
     *
     * @param gateway V2 gateway
     * @param kind transport carried by this channel
     */
    public V2TransferChannel(V2HardwareGateway gateway, TransportKind kind) {
        if (gateway == null || kind == null) {
            throw new IllegalArgumentException("gateway/kind required");
        }
        this.gateway = gateway;
        this.kind = kind;
        // Registering in the constructor means frames can arrive before any callback is set, which
        // is why early requests are held; close unregisters both listeners.
        gateway.addNotificationListener(sendFrameListener);
        gateway.addRequestListener(controlFrameListener);
    }

    @Override public TransportKind getTransport() { return kind; }
    @Override public synchronized CancelHandle sendOffer(FileOffer file, AcceptCallback callback) {
        // Always offers from the start of the file.
        return sendOfferAt(file, 0L, callback);
    }
    @Override public synchronized void setChunkListener(ChunkListener callback) { chunkCallback = callback; }

    /**
     * Sends the cancel command with the encoded id; sendTerminalRequest reports the result,
     * including a check that the reply echoes the same id.
     */
    @Override
    public CancelHandle finish(String id, FinishCallback callback) {
        // 1797: TransferCancel command
        return sendTerminalRequest(1797, FileCodec.encodeFileId(id), callback);
    }

    @Override
    public synchronized CancelHandle openSession(FileRecord file, SendCallback callback) {
        if (file == null || callback == null) {
            throw new IllegalArgumentException("file/callback required");
        }
        sendCallback = callback;
        pendingSendFrame = null;
        sendInfo = null;
        fileId = file.getFileId();
        logDebug("TransferGet request fileId=" + file.getFileId() + ", size=" + file.getFileSize());
        // 1793: TransferGet command, TLV payload
        return gateway.sendRequest(1793, 2, FileRequestCodec.encodeFileIdRequest(file.getFileId()), 10000L, new RequestCallback() {
            @Override public void onFailure(Failure failure) {
                logError("TransferGet request failed kind="
                                + (failure == null ? "null" : failure.getType())
                                + ", message="
                                + (failure == null ? "" : failure.getMessage()),
                        failure == null ? null : failure.getCause());
                callback.onError(failure.getMessage(), failure.getCause());
            }

            @Override public void onResponse(Frame response) {
                try {
                    // A successful response here does not carry the offer.
                    GatewayErrors.parse(response).throwIfError();
                    logDebug("TransferGet response accepted; waiting device TransferSend request");
                } catch (RuntimeException error) {
                    callback.onError("V2 TransferGet response invalid", error);
                }
            }
        });
    }

    @Override
    public void requestAccept(String id, SendCallback callback) {
        if (id == null || id.isEmpty() || callback == null) throw new IllegalArgumentException("fileId/callback required");
        final FileOffer ready;
        synchronized (this) {
            fileId = id;
            sendCallback = callback;
            // Only an offer with the same id is replayed; for example, a held offer for id B is
            // not reported to a request for id A.
            ready = id.equals(sendInfo == null ? null : sendInfo.getFileId()) ? sendInfo : null;
        }
        if (ready != null) callback.onAccepted(ready);
    }

    @Override
    public synchronized CancelHandle sendOfferAt(
            FileOffer file, long offset, AcceptCallback callback) {
        // offset may equal the size; for example, resuming at 5000 of a 5000-byte file is allowed.
        if (file == null || callback == null || offset < 0 || offset > file.getSize()) {
            throw new IllegalArgumentException("invalid send request");
        }
        final Frame request = pendingSendFrame;
        if (request == null) { callback.onError("V2 TransferSend request missing", null); return CancelHandle.cancelled(); }
        pendingSendFrame = null;
        // A non-positive chunk size is replaced by 1, so the negotiation never advertises zero.
        long chunkSize = file.getChunkSize() > 0L ? file.getChunkSize() : 1L;
        // For example, an ack strategy of 0 or -1 becomes 64, and positive values pass through
        // unchanged.
        int ack = normalizeAckStrategy(file.getAckStrategy());
        // Holds the same values that the response below sends to the device.
        Negotiation negotiation =
                new Negotiation(true, chunkSize, ack, offset, file.getSize(), 0);
        boolean sent = gateway.sendResponse(request, 2,
                FileCodec.encodeNegotiation(0, true, chunkSize, ack,
                        offset, file.getSize()));
        if (!sent) { callback.onError("V2 TransferSend response failed", null); return CancelHandle.cancelled(); }
        logDebug("TransferSend response accepted fileId=" + file.getFileId()
                + ", seq=" + request.getSeqId() + ", kind=" + kind
                + ", size=" + file.getSize() + ", crc32=" + file.getCrc32()
                + ", chunkSize=" + chunkSize + ", proposedAckStrategy=" + file.getAckStrategy()
                + ", ackStrategy=" + ack + ", resumeOffset=" + offset);
        // onAccept runs while the instance lock is held.
        callback.onAccept(negotiation);
        return CancelHandle.cancelled();
    }

    @Override
    public synchronized boolean canAck(String id, long next, long bytes) {
        // 1796: TransferAck command, TLV payload
        boolean sent = gateway.sendOneWay(
                1796, 2,
                FileCodec.encodeChunkAck(id, next, bytes));
        logDebug("TransferAck fileId=" + id + ", kind=" + kind
                + ", chunkIndex=" + next + ", receivedOffset=" + bytes
                + ", sent=" + sent);
        return sent;
    }

    @Override
    public synchronized CancelHandle finishAt(String id, Long crc, FinishCallback callback) {
        if (id == null || id.isEmpty() || callback == null) {
            throw new IllegalArgumentException("fileId/callback required");
        }
        finishFileId = id;
        finishCrc = crc;
        finishCallback = callback;
        Frame finish = pendingFinishFrame;
        if (finish != null) {
            pendingFinishFrame = null;
            handleFinish(finish);
        } else {
            logDebug("all chunks received; waiting device TransferFinish request fileId=" + id);
        }
        return CancelHandle.cancelled();
    }

    /**
     * Unregisters the listeners before clearing state, so no new frames are routed into the
     * cleared fields.
     */
    @Override public void close() {
        gateway.removeNotificationListener(sendFrameListener);
        gateway.removeRequestListener(controlFrameListener);
        synchronized (this) {
            chunkCallback = null; sendCallback = null; finishCallback = null;
            pendingSendFrame = null; pendingFinishFrame = null; sendInfo = null;
            fileId = null; finishFileId = null; finishCrc = null;
        }
    }

    /**
     * Only data notifications with serializer 1 count as chunks, and others are ignored. A chunk
     * that fails to parse, or whose listener throws, is only logged.
     */
    private void handleChunk(Frame frame) {
        if (frame == null || !V2HardwareGateway.isDataNotification(frame)) return;
        if (frame.getSerializer() != 1) return;
        final ChunkListener callback;
        synchronized (this) { callback = chunkCallback; }
        if (callback == null) return;
        try { callback.onChunk(FileCodec.parseChunk(frame.getPayload())); }
        catch (RuntimeException error) { logError("chunk decode failed", error); }
    }

    /**
     * Frames whose opcode is not 1, or whose command is neither of the two below, are ignored.
     */
    private void dispatchControlFrame(Frame frame) {
        if (frame == null || frame.getOpCode() != 1) return;
        // 1794: TransferSend, 1798: TransferFinish
        if (frame.getCmd() == 1794) handleTransferSend(frame);
        else if (frame.getCmd() == 1798) handleEarlyFinish(frame);
    }

    /**
     * Parses the offer and drops it if it names a file other than the expected one, which cannot
     * happen when no id is expected. Otherwise it keeps the frame and offer so that sendOfferAt
     * can answer and requestAccept can replay them, and it notifies the callback only if one is
     * registered.
     */
    private void handleTransferSend(Frame frame) {
        final FileOffer offer;
        try {
            // The payload must be TLV; any decode failure is logged and the request gets no reply
            // here.
            if (frame.getSerializer() != 2) {
                throw new IllegalArgumentException("TransferSend serializer must be TLV");
            }
            offer = FileCodec.parseFileOffer(frame.getPayload());
        } catch (RuntimeException error) {
            logError("TransferSend request decode failed", error);
            return;
        }
        final SendCallback callback;
        synchronized (this) {
            if (fileId != null && !fileId.equals(offer.getFileId())) {
                logDebug("ignore TransferSend for another fileId=" + offer.getFileId()
                        + ", fileName=" + offer.getFileName() + ", expectedFileId=" + fileId);
                return;
            }
            callback = sendCallback;
            if (callback == null) {
                pendingSendFrame = frame;
                sendInfo = offer;
                logDebug("queued early TransferSend request seq=" + frame.getSeqId());
                return;
            }
            pendingSendFrame = frame;
            sendInfo = offer;
        }
        logDebug("incoming TransferSend request fileId=" + offer.getFileId()
                + ", fileName=" + offer.getFileName() + ", seq=" + frame.getSeqId()
                + ", size=" + offer.getSize());
        callback.onAccepted(offer);
    }

    /**
     * Holds the request until finishAt supplies a callback; otherwise it is handled now, outside
     * the lock.
     */
    private void handleEarlyFinish(Frame frame) {
        synchronized (this) {
            if (finishCallback == null) {
                pendingFinishFrame = frame;
                logDebug("queued early TransferFinish request seq=" + frame.getSeqId());
                return;
            }
        }
        handleFinish(frame);
    }

    /**
     * Takes and clears the finish state under the lock, so each finishAt is matched to at most one
     * request. A mismatch with the expected value is answered to the device at once with status
     * 1795 and offset 0, while a file-id mismatch is reported only through the callback. On a
     * match, the caller receives a responder that sends the final status.
     */
    private void handleFinish(Frame frame) {
        try {
            ResumeOffset notice = FileCodec.parseResumeOffset(frame.getPayload());
            final FinishCallback callback;
            final long offset;
            final Long expected;
            final String id;
            synchronized (this) {
                callback = finishCallback;
                id = finishFileId;
                // On success the reported offset is the whole offered size, for example 5000 for a
                // 5000-byte offer, or 0 when no offer is held.
                offset = sendInfo == null ? 0L : sendInfo.getSize();
                expected = finishCrc;
                finishCallback = null;
                finishFileId = null;
                finishCrc = null;
            }
            // With no pending finishAt, such as when the state was already consumed, the request
            // is dropped without a reply.
            if (callback == null) return;
            // The expected value is compared with the offset parsed from the request, and a null
            // expectation skips this check.
            if (expected != null && !expected.equals(notice.getOffset())) {
                // TLV 1: status, 1797: file id, 1809: received offset
                gateway.sendResponse(frame, 2,
                        TlvEncoder.encode(
                                TlvField.ofUint16(1, 1795),
                                TlvField.ofString(1797, id),
                                TlvField.of(
                                        1809,
                                        UnsignedBytes.writeUint64(0L))));
                callback.onFinishResult(false, new IllegalStateException("V2 finish CRC mismatch"));
                return;
            }
            if (!notice.getFileId().equals(id)) {
                callback.onFinishResult(false, new IllegalStateException("V2 finish fileId mismatch"));
                return;
            }
            // Defers the reply: the caller calls the responder with its verdict, which sends the
            // response and returns whether it went out.
            callback.onFinishRequest((success, error) ->
                    sendFinishResponse(frame, id, offset, success, error));
        } catch (RuntimeException error) {
            // The finish state is cleared here as well, and the callback still registered, if any,
            // gets the error; state already taken by the try block leaves nothing more to report.
            logError("TransferFinish request failed", error);
            final FinishCallback callback;
            synchronized (this) {
                callback = finishCallback; finishCallback = null;
                finishFileId = null; finishCrc = null;
            }
            if (callback != null) callback.onFinishResult(false, error);
        }
    }

    private boolean sendFinishResponse(Frame request, String id, long offset, boolean success, Throwable error) {
        // A failure reply carries status 1795 and offset 0, and a success reply carries status 0
        // and the offered size.
        int status = success ? 0 : 1795;
        boolean sent = gateway.sendResponse(request, 2,
                TlvEncoder.encode(
                        TlvField.ofUint16(1, status),
                        TlvField.ofString(1797, id),
                        TlvField.of(1809,
                                UnsignedBytes.writeUint64(success ? offset : 0L))));
        logDebug("TransferFinish response fileId=" + id + ", seq=" + request.getSeqId()
                + ", success=" + success + ", sent=" + sent);
        return sent;
    }

    /**
     * Sends a command and maps its outcome to onFinishResult. A result error, or for the cancel
     * command a response lacking the same file id, gives false with the error. Disconnected and
     * session-not-ready failures are wrapped with TransferSession.newTransportError, while other
     * failures pass their cause through, which may be null.
     */
    private CancelHandle sendTerminalRequest(int command, byte[] payload, FinishCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        // The name is used only for logging; other commands log in hex, for example 1793 as 0x701.
        final String commandName = command == 1797
                ? "TRANSFER_CANCEL" : "0x" + Integer.toHexString(command);
        // Decoded only for the cancel command; other commands log an empty id, and an undecodable
        // payload logs a marker instead of throwing.
        final String fileId = decodeFileId(command, payload);
        logDebug("terminal request begin command=" + commandName
                + ", fileId=" + fileId + ", kind=" + kind
                + ", payloadLength=" + (payload == null ? -1 : payload.length)
                + ", gatewayState=" + gateway.getSessionState()
                + ", generation=" + gateway.currentGeneration()
                + ", pending=" + gateway.getPendingCount()
                + ", thread=" + Thread.currentThread().getName());
        return gateway.sendRequest(command, 2, payload,
                10000L, new RequestCallback() {
            @Override public void onResponse(Frame response) {
                try {
                    GatewayErrors result = GatewayErrors.parse(response);
                    logDebug("terminal response received command=" + commandName
                            + ", fileId=" + fileId
                            + ", responseFileId=" + extractFileId(result)
                            + ", kind=" + kind
                            + ", seq=" + (response == null ? -1 : response.getSeqId())
                            + ", resultCode=" + result.getResultCode()
                            + ", responsePayloadLength=" + (response == null
                            ? -1 : response.getPayload().length));
                    result.throwIfError();
                    // A payload that failed to decode holds the marker text, so the check against
                    // the response id fails.
                    if (command == 1797
                            && !fileId.equals(extractFileId(result))) {
                        throw new IllegalStateException("V2 transfer cancel response fileId mismatch");
                    }
                    logDebug("terminal request success command=" + commandName
                            + ", fileId=" + fileId
                            + ", kind=" + kind);
                    callback.onFinishResult(true, null);
                } catch (RuntimeException error) {
                    logError("terminal response invalid command=" + commandName
                            + ", fileId=" + fileId + ", kind=" + kind, error);
                    callback.onFinishResult(false, error);
                }
            }

            @Override public void onFailure(Failure failure) {
                logError("terminal request failed command=" + commandName
                                + ", fileId=" + fileId + ", kind=" + kind
                                + ", requestKind="
                                + (failure == null ? "null" : failure.getType())
                                + ", message="
                                + (failure == null ? "" : failure.getMessage()),
                        failure == null ? null : failure.getCause());
                Throwable error = failure == null ? null : failure.getCause();
                if (failure != null && (failure.getType() == Failure.ErrorType.DISCONNECTED
                        || failure.getType() == Failure.ErrorType.SESSION_NOT_READY)) {
                    error = TransferSession.newTransportError(failure.getMessage(), error);
                }
                callback.onFinishResult(false, error);
            }
        });
    }

    private static int normalizeAckStrategy(int value) {
        return value <= 0 ? 64 : value;
    }

    private static String decodeFileId(int command, byte[] payload) {
        if (command != 1797 || payload == null) return "";
        try { return FileCodec.parseFileId(payload); }
        catch (RuntimeException ignored) { return "<decode-failed>"; }
    }

    /**
     * Returns the first field with id 1797 in the result, or an empty string when there is none.
     */
    private static String extractFileId(GatewayErrors result) {
        if (result == null) return "";
        for (TlvField field : result.getTlvs()) {
            if (field.getId() == 1797) return field.asString();
        }
        return "";
    }

    /**
     * Logging errors are swallowed, so logging never interrupts the transfer logic.
     */
    private static void logDebug(String message) {
        try { Log.d("V2TransferChannel", message); } catch (RuntimeException ignored) { }
    }

    private static void logError(String message, Throwable error) {
        try { Log.e("V2TransferChannel", message, error); } catch (RuntimeException ignored) { }
    }
}
