/*
 * Adapts the Ring HTTP API to the client Protocol. fetchKey activates a device and yields an
 * Identity, sign exchanges a 16-byte client nonce for an Attestation, and connectDevice and
 * unbindDevice fetch device status or remove a binding. Each call validates its arguments, records
 * a start time, subscribes to an ApiClient observable and reports through the caller's callback
 * from one of four paths: success, service rejection, invalid session or transport error. Response
 * parsing throws IllegalStateException on bad data, and onSuccess turns that into a failure
 * callback. The class holds no fields, so calls share no state.
 */
package ring.device;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.util.Base64;

import app.auth.Protocol;
import app.auth.SessionAuthenticator;
import log.AppLogger;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;
import io.reactivex.Observable;

/**
 * Repository adapting Ring activation and signature APIs to the client protocol.
 */
public final class RingAuthRepository implements Protocol {

    @SuppressLint("CheckResult")
    @Override
    public void fetchKey(String sn, String signature, Callback2<Identity> callback) {
        // A null callback throws because there is nowhere to report the outcome. Other argument
        // problems are reported through the callback without any network call.
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        if (isBlank(sn) || isBlank(signature)) {
            callback.onFailure("invalid device activation", null);
            return;
        }

        // elapsedRealtime is monotonic, so the elapsed times in the logs are not shifted by
        // wall-clock changes.
        final long startMs = SystemClock.elapsedRealtime();
        // Only the signature's presence is logged, never its value.
        logStage("activation_start", sn, "signature_present=true");
        ApiClient.getInstance().activateDevice(new ActivationRequest(sn, signature)).subscribe(
                new ResultCallback<ActivationResponse>() {
                    @Override
                    protected void onSuccess(ActivationResponse data) {
                        // A mismatched serial, or a missing or undecodable secret, raises an
                        // IllegalStateException in toActivationResult. It is caught here and
                        // turned into a failure instead of escaping the subscriber.
                        try {
                            logStage("activation_response", sn, summarizeResponse(sn, data));
                            final Identity identity = toActivationResult(sn, data);
                            logStage("activation_success", sn, "elapsedMs=" + elapsedSince(startMs));
                            callback.onSuccess(identity);
                        } catch (RuntimeException e) {
                            logStage("activation_failure", sn,
                                    "elapsedMs=" + elapsedSince(startMs) + ",error=" + e.getClass().getSimpleName());
                            callback.onFailure("ring activation response invalid", e);
                        }
                    }

                    // Only the return code is logged and passed on; returnDesc is dropped. The
                    // code is wrapped in ServiceRejectedException so callers can test it with
                    // isWrongBoundUser.
                    @Override
                    protected void onFailure(String returnCode, String returnDesc) {
                        logStage("activation_service_failure", sn,
                                "code=" + orEmpty(returnCode));
                        callback.onFailure("ring service rejected request",
                                new ServiceRejectedException(returnCode));
                    }

                    @Override
                    public void handleSessionInvalid() {
                        // The base class's session handling runs before the caller is told of the
                        // failure.
                        super.handleSessionInvalid();
                        logStage("activation_session_invalid", sn, "");
                        callback.onFailure("ring authentication session invalid", null);
                    }
                },
                new ErrorConsumer() {
                    // Each request creates its own consumer, so this captured throwable belongs
                    // only to this request. It is the cause passed to onFailure.
                    private Throwable failure;

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // onError takes no argument, so the throwable is stored first; onError can
                        // then hand it to the callback.
                        failure = throwable;
                        super.accept(throwable);
                    }

                    @Override
                    public void onError() {
                        logStage("activation_transport_failure", sn,
                                "elapsedMs=" + elapsedSince(startMs));
                        callback.onFailure("ring activation request failed", failure);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void sign(String sn, byte[] clientNonce, Callback2<Attestation> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        // The nonce must be exactly 16 bytes. For example, a 15- or 17-byte array fails here
        // without a request being sent.
        if (isBlank(sn) || clientNonce == null || clientNonce.length != 16) {
            callback.onFailure("invalid device hello", null);
            return;
        }

        // NO_WRAP keeps the encoding on one line. For 16 bytes it is 24 characters: five full
        // 3-byte groups give 20 characters, and the last byte gives 2 more plus two '=' padding
        // characters.
        final String deviceNonce = Base64.encodeToString(clientNonce, Base64.NO_WRAP);
        final long startMs = SystemClock.elapsedRealtime();
        logStage("signature_start", sn, "nonceLength=" + clientNonce.length);
        ApiClient.getInstance().requestRingSignature(new SignatureRequest(sn, deviceNonce)).subscribe(
                new ResultCallback<SignatureResponse>() {
                    @Override
                    protected void onSuccess(SignatureResponse data) {
                        try {
                            // toSignatureResult throws on a blank signature or a bad server nonce,
                            // and the catch below reports that as a failure.
                            final Attestation attestation = toSignatureResult(data);
                            logStage("signature_success", sn, "elapsedMs=" + elapsedSince(startMs));
                            callback.onSuccess(attestation);
                        } catch (RuntimeException e) {
                            logStage("signature_failure", sn,
                                    "elapsedMs=" + elapsedSince(startMs) + ",error=" + e.getClass().getSimpleName());
                            callback.onFailure("ring signature response invalid", e);
                        }
                    }

                    @Override
                    protected void onFailure(String returnCode, String returnDesc) {
                        logStage("signature_service_failure", sn,
                                "code=" + orEmpty(returnCode));
                        callback.onFailure("ring service rejected request",
                                new ServiceRejectedException(returnCode));
                    }

                    @Override
                    public void handleSessionInvalid() {
                        super.handleSessionInvalid();
                        logStage("signature_session_invalid", sn, "");
                        callback.onFailure("ring authentication session invalid", null);
                    }
                },
                new ErrorConsumer() {
                    private Throwable failure;

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        failure = throwable;
                        super.accept(throwable);
                    }

                    @Override
                    public void onError() {
                        logStage("signature_transport_failure", sn,
                                "elapsedMs=" + elapsedSince(startMs));
                        callback.onFailure("ring signature request failed", failure);
                    }
                });
    }

    /**
     * Fetches the device status for a serial number. Unlike fetchKey and sign, a service rejection
     * here passes a null throwable, so the return code does not reach the callback.
     */
    @SuppressLint("CheckResult")
    public void connectDevice(String sn, ConnectCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        if (isBlank(sn)) {
            callback.onFailure("device serial number unavailable", null);
            return;
        }

        final long startMs = SystemClock.elapsedRealtime();
        logStage("connect_start", sn, "");
        ApiClient.getInstance().getDeviceInfo(new SnRequest(sn)).subscribe(
                new ResultCallback<DeviceInfo>() {
                    @Override
                    protected void onSuccess(DeviceInfo data) {
                        logStage("connect_success", sn, "elapsedMs=" + elapsedSince(startMs));
                        // A null body is replaced by a default DeviceInfo, so onConnected never
                        // receives null.
                        callback.onConnected(data == null ? new DeviceInfo() : data);
                    }

                    @Override
                    protected void onFailure(String returnCode, String returnDesc) {
                        logStage("connect_service_failure", sn,
                                "code=" + orEmpty(returnCode));
                        callback.onFailure("ring service rejected request", null);
                    }

                    @Override
                    public void handleSessionInvalid() {
                        super.handleSessionInvalid();
                        logStage("connect_session_invalid", sn, "");
                        callback.onFailure("ring authentication session invalid", null);
                    }
                },
                new ErrorConsumer() {
                    private Throwable failure;

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        failure = throwable;
                        super.accept(throwable);
                    }

                    @Override
                    public void onError() {
                        logStage("connect_transport_failure", sn,
                                "elapsedMs=" + elapsedSince(startMs));
                        callback.onFailure("ring connect request failed", failure);
                    }
                });
    }

    public void unbindDevice(String sn, BindCallback callback) {
        // With connect=false, stage names carry the "unbind" prefix, for example "unbind_start"
        // and "unbind_transport_failure".
        performBinding(sn, callback, false);
    }

    /**
     * The connect flag selects the action name used in the stage names and in the transport
     * failure message, for example "ring unbind request failed". The request itself is unbindRing
     * with the serial number.
     */
    private void performBinding(String sn, BindCallback callback, boolean connect) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        if (isBlank(sn)) {
            callback.onFailure("device serial number unavailable", null);
            return;
        }

        final long startMs = SystemClock.elapsedRealtime();
        final String actionName = connect ? "connect" : "unbind";
        logStage(actionName + "_start", sn, "");
        Observable<ResponseData<Object>> observable =
                ApiClient.getInstance().unbindRing(new SnRequest(sn));
        observable.subscribe(
                new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        logStage(actionName + "_success", sn, "elapsedMs=" + elapsedSince(startMs));
                        // The response body is ignored; success carries no data.
                        callback.onSuccess();
                    }

                    @Override
                    protected void onFailure(String returnCode, String returnDesc) {
                        logStage(actionName + "_service_failure", sn,
                                "code=" + orEmpty(returnCode));
                        callback.onFailure("ring service rejected request", null);
                    }

                    @Override
                    public void handleSessionInvalid() {
                        super.handleSessionInvalid();
                        logStage(actionName + "_session_invalid", sn, "");
                        callback.onFailure("ring authentication session invalid", null);
                    }
                },
                new ErrorConsumer() {
                    private Throwable failure;

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        failure = throwable;
                        super.accept(throwable);
                    }

                    @Override
                    public void onError() {
                        logStage(actionName + "_transport_failure", sn,
                                "elapsedMs=" + elapsedSince(startMs));
                        callback.onFailure("ring " + actionName + " request failed", failure);
                    }
                });
    }

    private static Identity toActivationResult(String sn, ActivationResponse data) {
        // The returned serial must equal the requested one exactly, case included; otherwise, or
        // if the body is null, parsing fails.
        if (data == null || !sn.equals(data.getSn())) {
            throw new IllegalStateException("ring activation response invalid");
        }
        return new Identity(sn, decodeSecret(data.getDeviceSecret()));
    }

    private static Attestation toSignatureResult(SignatureResponse data) {
        // The signature string is passed through unchanged; only the server nonce is decoded.
        if (data == null || isBlank(data.getAppSignature())) {
            throw new IllegalStateException("ring signature response missing fields");
        }
        return new Attestation(decodeNonce(data.getServerNonce()), data.getAppSignature());
    }

    private static byte[] decodeNonce(String value) {
        if (isBlank(value)) {
            throw new IllegalStateException("ring credential missing");
        }
        try {
            // CredentialCodec.isHex16 chooses hex decoding, and any other string is treated as
            // Base64. Either way, the result must be exactly 16 bytes.
            final byte[] decoded = CredentialCodec.isHex16(value)
                    ? CredentialCodec.hexToBytes(value)
                    : Base64.decode(value, Base64.NO_WRAP);
            if (decoded.length != 16) {
                throw new IllegalStateException("ring credential length invalid");
            }
            return decoded;
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("ring credential encoding invalid", e);
        }
    }

    private static byte[] decodeSecret(String value) {
        if (isBlank(value)) {
            throw new IllegalStateException("ring secretNo missing");
        }
        try {
            // How the secret is interpreted is decided entirely by
            // CredentialCodec.parseSecretBytes; its IllegalArgumentException is rewrapped below.
            return CredentialCodec.parseSecretBytes(value);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("ring secretNo invalid", e);
        }
    }

    /** Summarize service response without exposing credentials or signatures. */
    private static String summarizeResponse(String requestedSn, ActivationResponse data) {
        if (data == null) {
            return "bizPresent=false";
        }
        final String secret = data.getDeviceSecret();
        // Only presence flags, the match result and a format label are logged. For example, a
        // matching body with a hex secret gives
        // "bizPresent=true,snPresent=true,snMatches=true,secretPresent=true,secretFormat=hex16".
        return "bizPresent=true,snPresent=" + !isBlank(data.getSn()) + ",snMatches="
                + requestedSn.equals(data.getSn()) + ",secretPresent=" + !isBlank(secret)
                + ",secretFormat=" + describeSecretFormat(secret);
    }

    /**
     * Checks run in order and the first match wins. Only strings that pass neither CredentialCodec
     * check are tried as Base64, and they are labelled by whether they decode to 16 bytes.
     */
    private static String describeSecretFormat(String secret) {
        if (isBlank(secret)) {
            return "missing";
        }
        if (CredentialCodec.isRawAscii16(secret)) {
            return "raw_ascii16";
        }
        if (CredentialCodec.isHex16(secret)) {
            return "hex16";
        }
        try {
            return Base64.decode(secret, Base64.NO_WRAP).length == 16
                    ? "base64_16" : "base64_other_length";
        } catch (IllegalArgumentException ignored) {
            return "invalid";
        }
    }

    private static long elapsedSince(long startedElapsedRealtimeMs) {
        // Clamped at zero, so a start time later than the current reading logs 0 rather than a
        // negative value.
        return Math.max(0L, SystemClock.elapsedRealtime() - startedElapsedRealtimeMs);
    }

    private static boolean isBlank(String value) {
        // Whitespace-only strings count as blank, so "  " is rejected like null.
        return value == null || value.trim().isEmpty();
    }

    private static String orEmpty(String value) {
        // Null or whitespace codes are logged as "code=empty".
        return isBlank(value) ? "empty" : value;
    }

    private static void logStage(String stage, String sn, String detail) {
        try {
            // The serial number is never written raw, only through
            // SessionAuthenticator.digestLabel.
            final StringBuilder message = new StringBuilder("stage=").append(stage)
                    .append(',').append(SessionAuthenticator.digestLabel(sn));
            // detail must not be null; an empty detail adds no trailing separator, so
            // ("connect_start", sn, "") logs "stage=connect_start," followed by the digest label.
            if (!detail.isEmpty()) {
                message.append(',').append(detail);
            }
            AppLogger.debug("RingAuthRepository", message.toString());
        } catch (RuntimeException ignored) {
            // Logging failures are ignored.
        }
    }

    /**
     * Reports an unbind outcome. The throwable is null for service rejections and invalid
     * sessions, and is the captured transport error otherwise.
     */
    public interface BindCallback {
        void onSuccess();

        void onFailure(String message, Throwable throwable);
    }

    /**
     * Reports a status fetch. onConnected always receives a non-null DeviceInfo.
     */
    public interface ConnectCallback {
        void onConnected(DeviceInfo deviceInfo);

        void onFailure(String message, Throwable throwable);
    }
}
