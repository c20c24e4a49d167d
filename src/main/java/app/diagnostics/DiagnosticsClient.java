/*
 * Sends log list and log pull requests through the hardware gateway and reports each outcome to a
 * typed callback. Each public request checks the callback, then the closed flag, then encodes the
 * request with LogCodec. It then gives the gateway a RequestCallback that decodes the reply
 * payload. All of this runs under the instance lock.
 */
package app.diagnostics;

import device.gateway.V2HardwareGateway;
import frame.Frame;
import v2.Failure;
import v2.RequestCallback;
import transfer.session.CancelHandle;

public final class DiagnosticsClient {
    /**
     * Set by close and never cleared, and read under the same lock as the request methods.
     */
    private boolean closed;
    private final V2HardwareGateway gateway;

    public interface Callback<T> {
        void onError(String message, Throwable cause);

        void onSuccess(T result);
    }

    private interface ResponseDecoder<T> {
        T decode(byte[] payload);
    }

    public DiagnosticsClient(V2HardwareGateway gateway) {
        if (gateway == null) {
            throw new IllegalArgumentException("gateway required");
        }
        this.gateway = gateway;
    }

    // Routes request failures and decode errors to onError, decoded payloads to onSuccess.
    private static <T> RequestCallback wrapCallback(final Callback<T> callback, final ResponseDecoder<T> responseDecoder) {
        return new RequestCallback() {
            @Override
            public void onFailure(Failure failure) {
                String message = "diagnostic request failed";
                if (failure != null) {
                    message = failure.getMessage();
                }
                callback.onError(message, failure == null ? null : failure.getCause());
            }

            @Override
            public void onResponse(Frame frame) {
                // A RuntimeException thrown inside onSuccess is caught here too, so a callback can
                // get onError after onSuccess.
                try {
                    callback.onSuccess(responseDecoder.decode(frame.getPayload()));
                } catch (RuntimeException e) {
                    callback.onError("diagnostic response decode failed", e);
                }
            }
        };
    }

    /**
     * Reports the error on the calling thread before returning an already cancelled handle, so no
     * request reaches the gateway.
     */
    private static CancelHandle failCallback(Callback<?> callback, String message, Throwable cause) {
        callback.onError(message, cause);
        return CancelHandle.cancelled();
    }

    /**
     * Only blocks later requests; requests already handed to the gateway are not touched here.
     */
    public synchronized void close() {
        this.closed = true;
    }

    public synchronized CancelHandle pullLog(String logId, long timeout, Callback<LogPull> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        if (this.closed) {
            return failCallback(callback, "diagnostics service closed", null);
        }
        // A blank log id makes buildLogPullRequest throw ProtocolException straight to the caller
        // rather than to onError.
        return this.gateway.sendRequest(2563, 2, LogCodec.buildLogPullRequest(logId), timeout, wrapCallback(callback, new ResponseDecoder() {
            @Override
            public final Object decode(byte[] payload) {
                return LogCodec.parseLogPull(payload);
            }
        }));
    }

    public synchronized CancelHandle listLogs(int page, int pageSize, long timeout, Callback<LogPage> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        if (this.closed) {
            return failCallback(callback, "diagnostics service closed", null);
        }
        // A page or page size outside 1..65535 throws from here to the caller instead of reaching
        // onError.
        return this.gateway.sendRequest(2562, 2, LogCodec.buildLogListRequest(page, pageSize), timeout, wrapCallback(callback, new ResponseDecoder() {
            @Override
            public final Object decode(byte[] payload) {
                return LogCodec.parseLogList(payload);
            }
        }));
    }
}
