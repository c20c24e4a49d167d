/*
 * Opens and closes the device's Wi-Fi access point with one gateway request per call, and turns
 * each reply into calls on the caller's callback. connect and stop both send command set 2049,
 * action 2, with a 10-second timeout; the only difference is the encoded action value, 1 to open
 * and 0 to close. An open reply is parsed into connection parameters, while a close reply is only
 * checked. Transport failures and bad replies become string error codes on the callback, and each
 * step is traced to the debug log with the current thread name.
 */
package com.ralvafen.hardware.v2.wifi;

import android.util.Log;

import frame.Frame;
import device.gateway.V2HardwareGateway;
import v2.Failure;
import v2.RequestCallback;
import transfer.session.CancelHandle;

/**
 * Sends AP open and close commands through the V2 gateway.
 */
public final class ApGatewayClient implements WifiBridge {
    /**
     * Single-method view of the gateway; every request this class makes goes through it.
     */
    private final RequestSender gateway;

    /**
     * Creates an AP client over an existing V2 gateway.
     */
    public ApGatewayClient(V2HardwareGateway gateway) {
        // Fails at construction, so later sends never reach a null gateway.
        if (gateway == null) {
            throw new IllegalArgumentException("gateway required");
        }
        // Adapts V2HardwareGateway.sendRequest to RequestSender and passes every argument through
        // unchanged.
        this.gateway = (commandSet, action, payload, timeout, callback) ->
                gateway.sendRequest(commandSet, action, payload, timeout, callback);
    }

    @Override
    public CancelHandle connect(ConnectCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        writeTrace("openAp request timeoutMs=10000");
        // Returns the gateway's handle so the caller can cancel the pending open request.
        return gateway.send(
                2049,
                2,
                WifiFrameCodec.encodeAction(1),
                10000L,
                new RequestCallback() {
                    @Override
                    public void onResponse(Frame response) {
                        // A null response is logged as length -1. The parse below then throws and
                        // is reported as AP_RESPONSE_INVALID.
                        int payloadLength = response == null ? -1 : response.getPayload().length;
                        writeTrace("openAp response payloadLength=" + payloadLength);
                        try {
                            callback.onConnected(WifiFrameCodec.parseConnectParams(
                                    response.getPayload()));
                        } catch (WifiFrameCodec.WifiControlException error) {
                            // A WifiControlException from the parser means the device answered but
                            // refused, so the code is AP_OPEN_REJECTED rather than invalid.
                            writeTrace("openAp response rejected");
                            callback.onError("AP_OPEN_REJECTED",
                                    "Device rejected Wi-Fi AP request", error);
                        } catch (RuntimeException error) {
                            // Covers any other runtime error, including the NullPointerException
                            // from a null response.
                            writeTrace("openAp response invalid error=" +
                                    error.getClass().getSimpleName());
                            callback.onError("AP_RESPONSE_INVALID",
                                    "Invalid Wi-Fi AP response", error);
                        }
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        writeTrace("openAp request failed kind=" +
                                (failure == null ? "null" : failure.getType()) +
                                ", message=" +
                                (failure == null ? "" : failure.getMessage()));
                        // The error code follows the failure type through mapFailureKind. With no
                        // Failure object, the message falls back to a fixed text and the cause is
                        // null.
                        callback.onError(
                                mapFailureKind(failure),
                                failure == null
                                        ? "Wi-Fi AP request failed"
                                        : failure.getMessage(),
                                failure == null ? null : failure.getCause());
                    }
                });
    }

    @Override
    public CancelHandle stop(StopCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        writeTrace("closeAp request timeoutMs=10000");
        // Uses the same command set, action and timeout as connect; only the encoded value 0
        // differs.
        return gateway.send(
                2049,
                2,
                WifiFrameCodec.encodeAction(0),
                10000L,
                new RequestCallback() {
                    @Override
                    public void onResponse(Frame response) {
                        int payloadLength = response == null ? -1 : response.getPayload().length;
                        writeTrace("closeAp response payloadLength=" + payloadLength);
                        try {
                            // A close reply carries nothing to keep: success only needs
                            // checkResponse to return without throwing.
                            WifiFrameCodec.checkResponse(response.getPayload());
                            callback.onSuccess();
                        } catch (RuntimeException error) {
                            // Every parse error shares the WIFI_STOP_FAILED code with the
                            // transport failures below.
                            callback.onError("WIFI_STOP_FAILED",
                                    "Invalid Wi-Fi AP close response", error);
                        }
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        writeTrace("closeAp request failed kind=" +
                                (failure == null ? "null" : failure.getType()) +
                                ", message=" +
                                (failure == null ? "" : failure.getMessage()));
                        // Unlike connect, every failure type maps to WIFI_STOP_FAILED here, and
                        // mapFailureKind is not consulted.
                        callback.onError(
                                "WIFI_STOP_FAILED",
                                failure == null
                                        ? "Wi-Fi AP close failed"
                                        : failure.getMessage(),
                                failure == null ? null : failure.getCause());
                    }
                });
    }

    /**
     * TIMEOUT maps to AP_OPEN_TIMEOUT and SESSION_NOT_READY maps to V2_SESSION_NOT_READY. Any
     * other type, or a null failure, falls through to AP_OPEN_REJECTED.
     */
    private static String mapFailureKind(Failure failure) {
        if (failure != null && failure.getType() == Failure.ErrorType.TIMEOUT) {
            return "AP_OPEN_TIMEOUT";
        }
        if (failure != null && failure.getType() ==
                Failure.ErrorType.SESSION_NOT_READY) {
            return "V2_SESSION_NOT_READY";
        }
        return "AP_OPEN_REJECTED";
    }

    /**
     * Writes under tag V2WifiTrace and appends the calling thread's name, which shows the thread
     * each gateway callback runs on.
     */
    private static void writeTrace(String message) {
        try {
            Log.d("V2WifiTrace", message + ", thread=" +
                    Thread.currentThread().getName());
        } catch (RuntimeException ignored) {
            // Tracing is best effort.
        }
    }

    /**
     * Narrow send contract that the constructor fills with a lambda over the gateway.
     */
    interface RequestSender {
        CancelHandle send(
                int commandSet,
                int action,
                byte[] payload,
                long timeoutMs,
                RequestCallback callback);
    }
}
