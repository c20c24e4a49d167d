/*
 * Sends V2 file list, detail and delete requests through a gateway session and reports each
 * outcome to the caller's DeviceCallback. Every public request funnels into sendRequest. That
 * method checks that the service is open and the session ACTIVE, registers a PendingOperation, and
 * sends or enqueues the payload. On reply it checks cmd, opcode and serializer before decoding. A
 * PendingOperation is both the CancelHandle handed back and the entry in pendingOperations. Its
 * done flag lets only the first of reply, failure or cancellation reach the callback. close() and
 * sendRequest share one monitor, so once close() has run no new request registers.
 */
package com.ralvafen.hardware.v2.file;

import app.auth.ConnectionState;
import app.device.V2DeviceService;
import frame.Frame;
import frame.ProtocolException;
import device.gateway.V2HardwareGateway;
import transfer.session.CancelHandle;
import v2.Failure;
import v2.Failure.ErrorType;
import v2.GatewayErrors;
import v2.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

/**
 * V2 文件管理请求服务：查询、详情与删除。
 *
 * <p>请求通过构造时传入的 session 发送；{@link #close()} 后取消全部未完成的请求。</p>
 */
public final class FileService {

    /**
     * Typed as Object although the constructor takes a gateway; sendRequest re-checks instanceof
     * on every call, and this same object is the monitor returned by sessionLock().
     */
    private final Object session;
    /**
     * Copy-on-write so close() can snapshot the list while complete() and prepareCancel() remove
     * entries from callback threads.
     */
    private final List<PendingOperation<?>> pendingOperations = new CopyOnWriteArrayList<>();
    /**
     * Written only while holding sessionLock(); once true, sendRequest fails each new request with
     * CANCELLED.
     */
    private volatile boolean closed;

    public FileService(V2HardwareGateway session) {
        this.session = session;
    }

    private static byte[] encodeFileId(String fileId) {
        return FileRequestCodec.encodeFileIdWithFlags(fileId);
    }

    private static byte[] encodeFilePath(String filePath) {
        return FileRequestCodec.encodeFileIdRequest(filePath);
    }

    /**
     * Decoder for delete replies: any non-zero result code throws ResultException; zero yields
     * null to fit the Void callback type.
     */
    private static Void parseVoidResponse(byte[] payload) {
        int code = FileRequestCodec.parseResultCode(payload);
        if (code != 0) {
            throw new GatewayErrors.ResultException(code);
        }
        return null;
    }

    /**
     * Compare-and-set lets only the first caller run the action, even when the failure path and
     * the gateway's enqueue hook both fire.
     */
    private static void runOnce(AtomicBoolean done, Runnable action) {
        if (!done.compareAndSet(false, true)) {
            return;
        }
        action.run();
    }

    private static byte[] encodeText(String text) {
        return FileRequestCodec.encodeSingleFileId(text);
    }

    private static Void parseVoidResult(byte[] payload) {
        int code = FileRequestCodec.parseResultCode(payload);
        if (code != 0) {
            throw new GatewayErrors.ResultException(code);
        }
        return null;
    }

    private static byte[] encodeList(List<String> ids) {
        return FileRequestCodec.encodeFileIdList(ids);
    }

    /**
     * Result code 0x0604 yields AudioMarks.empty() instead of a failure; other non-zero codes
     * throw, and only zero reaches the mark-position parser.
     */
    private static AudioMarks parseInfoResponse(byte[] payload) {
        int code = FileRequestCodec.parseResultCode(payload);
        if (code == 0x0604) {
            return AudioMarks.empty();
        }
        if (code != 0) {
            throw new GatewayErrors.ResultException(code);
        }
        return FileRequestCodec.parseMarkPositions(payload);
    }

    private static byte[] passThroughRequest(byte[] request) {
        return request;
    }

    private static byte[] passThroughBytes(byte[] payload) {
        return payload;
    }

    /**
     * The request bytes are built before sendBytes runs, so an exception from buildFileListRequest
     * is thrown to this caller instead of arriving as a PROTOCOL failure; the reply must carry cmd
     * 0x0601.
     */
    public CancelHandle queryFileByPair(int page, int pageSize, long timeoutMs,
                                        V2DeviceService.DeviceCallback<ChunkPage> callback) {
        return sendBytes(0x0601, FileProtocol.buildFileListRequest(page, pageSize), timeoutMs,
                FileProtocol::parseFileListResponse, callback);
    }

    /**
     * Encoding is deferred into a supplier, so an encoder exception arrives as a PROTOCOL
     * onFailure rather than being thrown; replies must carry cmd 0x0606.
     */
    public CancelHandle getFileDetails(String fileId, long timeoutMs,
                                       V2DeviceService.DeviceCallback<AudioMarks> callback) {
        return send(0x0606, () -> encodeFilePath(fileId), timeoutMs,
                bytes -> parseInfoResponse(bytes), callback);
    }

    /**
     * A second call returns at once. Cancels are prepared under the lock, newest first, and the
     * resulting CANCELLED callbacks run afterwards outside the lock.
     */
    public void close() {
        List<Runnable> cleanups = new ArrayList<>();
        synchronized (sessionLock()) {
            if (closed) {
                return;
            }
            closed = true;
            // Snapshot because prepareCancel removes each entry from pendingOperations while this
            // loop runs.
            List<PendingOperation<?>> snapshot = new ArrayList<>(pendingOperations);
            for (int i = snapshot.size() - 1; i >= 0; i--) {
                // Null means that operation already completed, so it gets no cancel callback.
                Runnable task = snapshot.get(i).prepareCancel();
                if (task != null) {
                    cleanups.add(task);
                }
            }
        }
        for (Runnable cleanup : cleanups) {
            try {
                cleanup.run();
            } catch (RuntimeException ignored) {
                // 单个回调失败不能阻断其余 pending 清理。
            }
        }
    }

    /**
     * 删除单个文件。
     */
    public CancelHandle deleteFile(String fileId, long timeoutMs,
                                   V2DeviceService.DeviceCallback<Void> callback) {
        // encodeSingleFileId runs before sendVoidBytes, so encoder exceptions are thrown to this
        // caller; the request goes out as cmd 0x0602.
        return sendVoidBytes(FileRequestCodec.encodeSingleFileId(fileId), timeoutMs, callback);
    }

    /**
     * 删除单个文件并执行清理动作。
     *
     * <p>清理动作交给发送队列执行；失败或取消时也会执行，且至多运行一次。</p>
     */
    public CancelHandle deleteFileAndRun(String fileId, long timeoutMs,
                                         Runnable afterSent,
                                         V2DeviceService.DeviceCallback<Void> callback) {
        // Both are required; a null afterSent would otherwise only fail later, when runOnce
        // executes it.
        if (afterSent == null || callback == null) {
            throw new IllegalArgumentException("callbacks required");
        }
        // One flag shared by the gateway's enqueue hook and the failure path, so afterSent runs at
        // most once whichever fires first.
        AtomicBoolean done = new AtomicBoolean();
        Runnable runOnce = () -> runOnce(done, afterSent);
        // Passing runOnce as afterSuccessfulEnqueue makes sendRequest use enqueueAutoDelete
        // instead of the plain gateway send; onSuccess below only forwards the result and does not
        // invoke runOnce itself.
        return sendRequest(0x0602, () -> encodeText(fileId), timeoutMs,
                FileService::parseVoidResult, new V2DeviceService.DeviceCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        // Cancellation also arrives here, since PendingOperation reports it
                        // through onFailure; the finally block runs afterSent even if the caller's
                        // onFailure throws.
                        try {
                            callback.onFailure(failure);
                        } finally {
                            runOnce.run();
                        }
                    }
                }, runOnce);
    }

    public CancelHandle deleteFiles(List<String> fileIds, long timeoutMs,
                                    V2DeviceService.DeviceCallback<Void> callback) {
        // List encoding runs inside sendRequest, so an encoder exception becomes a PROTOCOL
        // failure; shares cmd 0x0602 with single deletes.
        return sendVoid(() -> encodeList(fileIds), timeoutMs, callback);
    }

    public CancelHandle queryFileById(String fileId, long timeoutMs,
                                      V2DeviceService.DeviceCallback<ChunkPage> callback) {
        // Same cmd 0x0601 and response parser as queryFileByPair, but the payload carries a file
        // id instead of paging values.
        return send(0x0601, () -> encodeFileId(fileId), timeoutMs,
                FileProtocol::parseFileListResponse, callback);
    }

    public Object getSession() {
        return session;
    }

    private CancelHandle sendVoid(
            ByteSupplier request, long timeoutMs, V2DeviceService.DeviceCallback<Void> callback) {
        // Every void delete uses cmd 0x0602 with parseVoidResponse as decoder.
        return send(0x0602, request, timeoutMs, FileService::parseVoidResponse, callback);
    }

    private CancelHandle sendVoidBytes(byte[] request, long timeoutMs,
                                       V2DeviceService.DeviceCallback<Void> callback) {
        return sendVoid(() -> passThroughBytes(request), timeoutMs, callback);
    }

    private <T> CancelHandle sendBytes(int cmd, byte[] request, long timeoutMs,
                                       Function<byte[], T> decoder,
                                       V2DeviceService.DeviceCallback<T> callback) {
        return send(cmd, () -> passThroughRequest(request), timeoutMs, decoder, callback);
    }

    private <T> CancelHandle send(int cmd, ByteSupplier request, long timeoutMs,
                                  Function<byte[], T> decoder,
                                  V2DeviceService.DeviceCallback<T> callback) {
        // A null enqueue hook makes sendRequest use the gateway's plain sendRequest.
        return sendRequest(cmd, request, timeoutMs, decoder, callback, null);
    }

    private <T> CancelHandle sendRequest(
            int cmd, ByteSupplier request, long timeoutMs, Function<byte[], T> decoder,
            V2DeviceService.DeviceCallback<T> callback, Runnable afterSuccessfulEnqueue) {
        // These argument checks throw to the caller; the closed and inactive-session cases below
        // report through the callback instead.
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        // A zero or negative timeout, for example 0, is rejected before the lock is taken.
        if (timeoutMs <= 0) {
            throw new IllegalArgumentException("timeoutMs must be positive");
        }
        synchronized (sessionLock()) {
            if (closed) {
                // Reported synchronously on the calling thread while the monitor is held, and an
                // already-cancelled handle is returned.
                callback.onFailure(new Failure(ErrorType.CANCELLED,
                        "file management service closed", null));
                return CancelHandle.cancelled();
            }
            // Also rejects a null session, since instanceof is false for null.
            if (!(session instanceof V2HardwareGateway)
                    || ((V2HardwareGateway) session).getSessionState() != ConnectionState.ACTIVE) {
                callback.onFailure(new Failure(ErrorType.SESSION_NOT_READY,
                        "V2 session is not active", null));
                return CancelHandle.cancelled();
            }
            // Registered before encoding and sending, so the operation is tracked by the time the
            // lock is released.
            PendingOperation<T> pending = new PendingOperation<>(callback);
            pendingOperations.add(pending);
            final CancelHandle exchange;
            try {
                // Encoding runs inside the try, so a supplier exception completes the operation
                // with a PROTOCOL failure instead of propagating.
                byte[] requestPayload = request.bytes();
                RequestCallback forwarder = new RequestCallback() {
                    @Override
                    public void onResponse(Frame frame) {
                        T value = null;
                        Failure failure = null;
                        try {
                            // A reply with another cmd, or an opcode or serializer other than
                            // 0x02, is treated as invalid; that and any RuntimeException from the
                            // decoder become one PROTOCOL failure.
                            if (frame.getCmd() != cmd
                                    || frame.getOpCode() != 0x02
                                    || frame.getSerializer() != 0x02) {
                                throw new ProtocolException(
                                        "invalid file operation response frame");
                            }
                            value = decoder.apply(frame.getPayload());
                        } catch (RuntimeException e) {
                            failure = new Failure(ErrorType.PROTOCOL,
                                    "V2 file operation response invalid", e);
                        }
                        // complete() ignores this if a cancel already won the done flag.
                        FileService.this.complete(pending, value, failure);
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        FileService.this.complete(pending, null, failure);
                    }
                };
                // With an enqueue hook the payload goes to enqueueAutoDelete, which takes no cmd;
                // the reply check above still compares against the cmd given here, 0x0602 for
                // deleteFileAndRun.
                exchange = afterSuccessfulEnqueue == null
                        ? ((V2HardwareGateway) session).sendRequest(
                        cmd, 2, requestPayload, timeoutMs, forwarder)
                        : ((V2HardwareGateway) session).enqueueAutoDelete(
                        requestPayload, timeoutMs, afterSuccessfulEnqueue, forwarder);
            } catch (RuntimeException e) {
                // The operation completes at once, and the returned handle is already done, so
                // cancel() on it does nothing.
                complete(pending, null, new Failure(ErrorType.PROTOCOL,
                        "V2 file operation request invalid", e));
                return pending;
            }
            // cancel() does not take the lock, so it can run after registration but before the
            // delegate is set; prepareCancel then saw no delegate, and this check cancels the
            // exchange instead.
            pending.delegate = exchange;
            if (pending.cancelled && exchange != null) {
                exchange.cancel();
            }
            return pending;
        }
    }

    private Object sessionLock() {
        // close() and sendRequest synchronize on the gateway object, falling back to this service
        // when it is null.
        return session != null ? session : this;
    }

    /**
     * The done flag is shared with prepareCancel: whichever wins reports, and the loser returns
     * silently. The entry is removed before the callback runs.
     */
    private <T> void complete(PendingOperation<T> pending, T result, Failure failure) {
        if (!pending.done.compareAndSet(false, true)) {
            return;
        }
        pendingOperations.remove(pending);
        if (failure == null) {
            pending.callback.onSuccess(result);
        } else {
            pending.callback.onFailure(failure);
        }
    }

    /**
     * Defers payload encoding until sendRequest is inside its try block.
     */
    private interface ByteSupplier {
        byte[] bytes();
    }

    /**
     * Handle returned to callers and registry entry for one in-flight request; done is set by the
     * first of complete() or prepareCancel().
     */
    private final class PendingOperation<T> implements CancelHandle {
        private final V2DeviceService.DeviceCallback<T> callback;
        private final AtomicBoolean done = new AtomicBoolean();
        /**
         * Set only after the gateway call returns, so it can still be null when a cancel arrives.
         */
        private volatile CancelHandle delegate;
        private volatile boolean cancelled;

        PendingOperation(V2DeviceService.DeviceCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void cancel() {
            // Cancels the exchange and notifies the callback on the calling thread; does nothing
            // if the operation already finished.
            Runnable cleanup = prepareCancel();
            if (cleanup != null) {
                cleanup.run();
            }
        }

        /**
         * Kept apart from the notification so close() can mark and cancel under the lock but run
         * callbacks outside it; returns null if done was already set.
         */
        private Runnable prepareCancel() {
            if (!done.compareAndSet(false, true)) {
                return null;
            }
            cancelled = true;
            pendingOperations.remove(this);
            if (delegate != null) {
                delegate.cancel();
            }
            return this::notifyCancelled;
        }

        private void notifyCancelled() {
            callback.onFailure(new Failure(ErrorType.CANCELLED,
                    "file operation cancelled", null));
        }

        @Override
        public boolean isCancelled() {
            // True only after a cancel won the done flag; an operation that completed normally
            // reports false.
            return cancelled;
        }
    }
}
