/*
 * Runs the app side of a session authentication handshake with a ring device over TLV frames.
 * handleFrame sends Hello (cmd 257), HelloConfirm (cmd 258) and Bind responses (cmd 513, opcode 2)
 * to handlers, and each handler checks the connection state machine before it replies. With
 * FIRST_BIND intent, the Hello and HelloConfirm steps call the asynchronous Protocol authenticator
 * and return no frame. Its callbacks later take the object lock, are dropped unless the captured
 * generation, device id and attempt still match, and send their reply through the outbound
 * channel. With RECONNECT intent, signatures are checked against the stored secretNo, and
 * createBindFrame/handleBindResponse persist a new communication key through the credentials
 * listener. Call setIntent while disconnected, then connect.
 */
package app.auth;

import android.util.Log;

import frame.Frame;
import frame.ProtocolException;
import frame.TlvEncoder;
import frame.TlvField;
import frame.TlvParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

/** Completes identity activation, reconnect, and key binding over an established session. */
public final class SessionAuthenticator {
    /** Builds nonces (128-bit) shared with the session peer. */
    public interface NonceSource {
        /**
         * handleHello rejects a null result or one that is not exactly 16 bytes.
         */
        byte[] nextNonce();
    }

    /** Sends response frames back to the device. */
    public interface OutboundChannel {
        /**
         * sendFrame turns a RuntimeException thrown here into an authentication failure, so the
         * exception does not reach the callback thread.
         */
        void send(Frame frame);
    }

    /** Receives identity activation success or authentication failure. */
    public interface AuthListener {
        /**
         * Called only from onActivationResponse, after the activation secret has been verified and
         * the reply frame has been handed to sendFrame.
         */
        void onActivated();
        /**
         * Called from terminateAuthentication with the exception built by createAuthError; that
         * exception is passed in here rather than thrown.
         */
        void onError(String reason, Throwable cause);
    }

    private static final String TAG = "V2RingAuth";

    /**
     * Gives the current user through getDeviceSn, and receives load, derive, bind, handshake,
     * revoke and name callbacks for stored key material.
     */
    private final SessionListener credentials;
    private final NonceSource nonceSource;
    private final ConnectionStateMachine stateMachine = new ConnectionStateMachine();

    /**
     * A 16-byte secret. Reconnect Hello loads it from credentials, and a successful activation
     * supplies it. resetSession zeroes it and drops the reference.
     */
    private byte[] secretNo;
    /**
     * The app nonce that both HelloConfirm checks place into the handshake input. Reconnect takes
     * it from nonceSource; first bind takes it from the attestation data.
     */
    private byte[] appNonce;
    /**
     * A private copy of the key passed to createBindFrame. It is held until the Bind response
     * arrives or the session resets.
     */
    private byte[] communicationKey;
    private String deviceId;
    private String boundUserId;
    private boolean active;
    /**
     * Set when a reconnect HelloConfirm reports bind state 2 but the stored communication key
     * fails verification. While it is set, a SeqId mismatch, a bind transport failure and
     * resetSession keep the pending credentials.
     */
    private boolean keyRecoveryPending;
    /**
     * Bumped by connect, disconnect and every createAuthError. Async callbacks compare their
     * captured value against it, so a result from an earlier session is ignored.
     */
    private long generation;
    /**
     * Holds -1 until a Hello is accepted, then 0..3. HelloConfirm must report the same value.
     */
    private int bindState = -1;
    private OutboundChannel outboundChannel;
    private AuthListener listener;
    private Protocol initialAuthenticator;
    private boolean debugLogging;
    /**
     * True from the first-bind Hello until the signature callback succeeds. The signature-failure
     * handler acts only while it is set.
     */
    private boolean helloSignaturePending;
    /**
     * True from the first-bind HelloConfirm until activation succeeds. A second HelloConfirm is
     * rejected while it is set.
     */
    private boolean activationPending;
    /**
     * Bumped for each first-bind Hello and in every resetSession. A callback whose captured
     * attempt differs is stale.
     */
    private long attempt;
    /**
     * The user id captured at Hello. Later steps compare it with credentials.getDeviceSn() to
     * detect a user switch mid-handshake.
     */
    private String authUserId;
    /**
     * The SeqId of the outstanding Bind request, or 0 when none is pending.
     */
    private int pendingSeqId;
    /**
     * When false, Hello needs no stored secretNo and sends an empty app signature, and
     * HelloConfirm skips signature verification.
     */
    private boolean reconnectMode = true;
    /**
     * When true, HelloConfirm accepts a missing or mismatched device signature and skips the key
     * recovery check.
     */
    private boolean signatureOptional;
    private int protocolVersion = 1;
    /**
     * Changed only through setIntent, which requires the DISCONNECTED state.
     */
    private BindReason intent = BindReason.RECONNECT;

    public SessionAuthenticator(SessionListener credentials, NonceSource nonceSource) {
        if (credentials == null || nonceSource == null) {
            throw new IllegalArgumentException("credentials/nonceSource required");
        }
        this.credentials = credentials;
        this.nonceSource = nonceSource;
    }

    /** Builds a stable non-reversible device label for non-debug logs. */
    public static String digestLabel(String deviceSn) {
        // Null, empty and whitespace-only serials all map to one fixed label instead of being
        // hashed.
        if (isBlank(deviceSn)) {
            return "sn#unknown";
        }
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-256")
                    .digest(deviceSn.getBytes(StandardCharsets.UTF_8));
            StringBuilder output = new StringBuilder("sn#");
            for (int index = 0; index < 6; index++) {
                output.append(String.format(Locale.US, "%02x", bytes[index] & 0xff));
            }
            return output.toString();
        } catch (NoSuchAlgorithmException error) {
            // SHA-256 missing from the runtime falls back to a fixed label instead of throwing.
            return "sn#unavailable";
        }
    }

    /**
     * Used by the async callbacks, which have no caller to return a frame to. A missing channel or
     * a send error ends authentication through failAuthentication.
     */
    private void sendFrame(Frame frame) {
        OutboundChannel channel = outboundChannel;
        if (channel == null) {
            failAuthentication("session outbound channel unavailable", null);
            return;
        }
        try {
            channel.send(frame);
        } catch (RuntimeException error) {
            failAuthentication("session response send failed", error);
        }
    }

    /**
     * Handles an activation fetch failure. It is ignored unless this is still the same generation,
     * device and attempt, activation is pending and the state is HANDSHAKING.
     */
    private void onActivationFailed(long expectedGeneration, String expectedDevice,
                                    String expectedUser, long expectedAttempt,
                                    String reason, Throwable error) {
        synchronized (this) {
            if (expectedGeneration != generation
                    || !expectedDevice.equals(deviceId)
                    || expectedAttempt != attempt
                    || !activationPending
                    || stateMachine.getState() != ConnectionState.HANDSHAKING) {
                return;
            }
            String currentUser = credentials.getDeviceSn();
            // Stored credentials are cleared only when the cause is a Protocol.ProtocolException
            // and the same user is still signed in. A changed user ends the session without
            // clearing them.
            if (expectedUser.equals(currentUser)) {
                terminateAuthentication(reason, error,
                        error instanceof Protocol.ProtocolException);
                return;
            }
            failAuthentication("authentication user changed", null);
        }
    }

    /**
     * Never asks createAuthError to clear stored credentials.
     */
    private void failAuthentication(String reason, Throwable cause) {
        terminateAuthentication(reason, cause, false);
    }

    /**
     * Builds the error through createAuthError, which fails the state machine, bumps generation
     * and wipes session secrets. It then logs and notifies the listener instead of throwing.
     */
    private void terminateAuthentication(String reason, Throwable cause,
                                         boolean clearStoredCredentials) {
        ProtocolException error = createAuthError(reason, cause, clearStoredCredentials);
        // deviceId is still set here because createAuthError puts it back after resetSession.
        logEvent("authentication_failed", deviceId, "reason=" + reason);
        AuthListener callback = listener;
        if (callback != null) {
            callback.onError(reason, error);
        }
    }

    /**
     * The same staleness and user checks as onActivationFailed, guarded by helloSignaturePending
     * instead of activationPending.
     */
    private void onHelloSignatureFailed(long expectedGeneration, String expectedDevice,
                                        String expectedUser, long expectedAttempt,
                                        String reason, Throwable error) {
        synchronized (this) {
            if (expectedGeneration != generation
                    || !expectedDevice.equals(deviceId)
                    || expectedAttempt != attempt
                    || !helloSignaturePending
                    || stateMachine.getState() != ConnectionState.HANDSHAKING) {
                return;
            }
            String currentUser = credentials.getDeviceSn();
            if (expectedUser.equals(currentUser)) {
                terminateAuthentication(reason, error,
                        error instanceof Protocol.ProtocolException);
                return;
            }
            failAuthentication("authentication user changed", null);
        }
    }

    /**
     * Used only to build debug text, so a missing tag prints "null" instead of failing.
     */
    private String fieldValue(TlvField field) {
        return field == null ? "null" : field.asString();
    }

    /**
     * Returns the first field with the tag, or null. A duplicate tag later in the list is ignored.
     */
    private TlvField findField(List<TlvField> fields, int tag) {
        for (TlvField field : fields) {
            if (field.getId() == tag) {
                return field;
            }
        }
        return null;
    }

    /**
     * Accepts the Bind reply only in BINDING. Its SeqId must match pendingSeqId, and fields 1
     * (uint16 result) and 520 (uint8 bind state) are required. Success needs result 0 and bind
     * state 2, after which the credentials listener persists the key.
     */
    private void handleBindResponse(Frame frame) {
        if (stateMachine.getState() != ConnectionState.BINDING) {
            throw new ProtocolException("unexpected Bind response");
        }
        // During key recovery the pending credentials are kept on a mismatch. Otherwise onRevoked
        // discards them before the state machine is failed.
        if (frame.getSeqId() != pendingSeqId) {
            if (!keyRecoveryPending) {
                clearPendingCredentials();
            }
            stateMachine.fail();
            throw new ProtocolException("Bind response SeqId mismatch");
        }
        List<TlvField> fields = TlvParser.parse(frame.getPayload());
        int result = requireField(fields, 1).asUint16();
        int deviceBindState = requireUint8(fields, 520);
        debugLog(() -> bindResponseText(frame, result, deviceBindState));
        // The user is checked before the result, so a user switch is reported even when the device
        // says the bind succeeded.
        if (!boundUserId.equals(credentials.getDeviceSn())) {
            clearPendingCredentials();
            stateMachine.fail();
            throw new ProtocolException("binding user changed before Bind response");
        }
        // For example, result 0 with bind state 2 passes. Result 0 with state 1, or result 5 with
        // state 2, fails and revokes the pending credentials.
        if (result != 0 || deviceBindState != 2) {
            boolean duringKeyRecovery = keyRecoveryPending;
            clearPendingCredentials();
            keyRecoveryPending = false;
            stateMachine.fail();
            throw new ProtocolException("Bind failed: " + result
                    + (duringKeyRecovery ? " during key recovery" : ""));
        }
        // Passes a copy of the key. If either listener call throws, the pending binding is revoked
        // and the error is wrapped.
        try {
            credentials.onHandshake(deviceId, boundUserId, secretNo,
                    communicationKey.clone());
            // On success onRevoked is also called for the same device and user, after onHandshake.
            credentials.onRevoked(deviceId, boundUserId);
        } catch (RuntimeException error) {
            clearPendingCredentials();
            stateMachine.fail();
            logEvent("credential_persist_failed", deviceId,
                    "error=" + error.getClass().getSimpleName());
            throw new ProtocolException("unable to persist bound credentials", error);
        }
        // Drops the pending key, user and SeqId, so a later resetSession or transport failure
        // finds nothing pending to revoke.
        communicationKey = null;
        boundUserId = null;
        pendingSeqId = 0;
        keyRecoveryPending = false;
        stateMachine.completeBinding();
        logEvent("bind_succeeded", deviceId, "seq=" + frame.getSeqId());
    }

    /** Replies to initial identity activation or verifies reconnect material. */
    private Frame handleHello(Frame frame) {
        if (stateMachine.getState() != ConnectionState.HANDSHAKING) {
            throw new ProtocolException("unexpected Hello");
        }
        List<TlvField> fields = TlvParser.parse(frame.getPayload());
        // This local TlvField hides the deviceId field, so the field is always written as
        // this.deviceId below.
        TlvField deviceId = requireField(fields, 3);
        requireField(fields, 4);
        requireField(fields, 5);
        TlvField deviceNonce = requireField(fields, 517);
        int stateByte = requireUint8(fields, 520);
        // requireUint8 yields 0..255, so only 0, 1, 2 and 3 get through. For example, a byte 0x04
        // is rejected here.
        if (stateByte > 3) {
            throw new ProtocolException("invalid bind_state");
        }
        bindState = stateByte;
        byte[] deviceNonceBytes = deviceNonce.getValue();
        if (deviceNonceBytes.length != 16) {
            throw new ProtocolException("device_nonce must be 16 bytes");
        }
        this.deviceId = deviceId.asString();
        if (this.deviceId.isEmpty()) {
            throw new ProtocolException("device_sn empty");
        }
        // Snapshot of the signed-in user, compared again in HelloConfirm.
        authUserId = credentials.getDeviceSn();
        logEvent("hello_received", this.deviceId,
                "bindState=" + stateByte + ",intent=" + intent);
        debugLog(() -> deviceHelloText(stateByte, deviceNonceBytes));
        // First bind signs the device nonce asynchronously and returns null, so handleFrame
        // returns an empty list. onInitialSignatureResponse sends the actual reply later.
        if (intent == BindReason.FIRST_BIND) {
            // Bind state 3 is refused here only for first bind; reconnect refuses it in
            // HelloConfirm.
            if (stateByte == 3) {
                throw new ProtocolException("device is locked");
            }
            if (initialAuthenticator == null) {
                throw new ProtocolException("initial authentication unavailable");
            }
            String expectedDeviceId = this.deviceId;
            String expectedUser = credentials.getDeviceSn();
            if (isBlank(expectedUser)) {
                throw new ProtocolException("authentication user unavailable");
            }
            helloSignaturePending = true;
            long expectedGeneration = generation;
            // Incrementing before capturing makes any callback still outstanding from an earlier
            // Hello stale.
            attempt++;
            long expectedAttempt = attempt;
            authUserId = expectedUser;
            logEvent("signature_requested", expectedDeviceId, "attempt=" + expectedAttempt);
            // Passes a copy of the nonce, so the authenticator cannot alter the array the debug
            // supplier reads.
            initialAuthenticator.sign(expectedDeviceId,
                    deviceNonceBytes.clone(),
                    new Protocol.Callback2<Protocol.Attestation>() {
                        @Override
                        public void onSuccess(Protocol.Attestation value) {
                            SessionAuthenticator.onInitialHelloSuccess(SessionAuthenticator.this, frame,
                                    expectedGeneration, expectedDeviceId, expectedUser, expectedAttempt, value);
                        }

                        @Override
                        public void onFailure(String message, Throwable cause) {
                            SessionAuthenticator.onInitialHelloError(SessionAuthenticator.this, expectedGeneration,
                                    expectedDeviceId, expectedUser, expectedAttempt, message, cause);
                        }
                    });
            return null;
        }
        // From here on is the reconnect path. When reconnectMode is false a missing or short
        // secret is tolerated and the app signature is empty.
        secretNo = credentials.loadKey(this.deviceId);
        if (reconnectMode && (secretNo == null || secretNo.length != 16)) {
            logEvent("reconnect_secret_unavailable", this.deviceId,
                    "length=" + (secretNo == null ? 0 : secretNo.length));
            // authError clears stored credentials when the same user is still signed in, and fails
            // the session before the throw.
            throw authError("secretNo unavailable");
        }
        appNonce = nonceSource.nextNonce();
        if (appNonce == null || appNonce.length != 16) {
            throw new ProtocolException("app nonce must be 16 bytes");
        }
        // The signature is Crypto.hmacSha1Hex keyed by secretNo over the handshake input of device
        // id and device nonce. The device repeats the computation with the app nonce in
        // HelloConfirm.
        String appSignature = reconnectMode
                ? Crypto.hmacSha1Hex(secretNo,
                        Crypto.buildHandshakeInput(this.deviceId, deviceNonceBytes))
                : "";
        debugLog(() -> helloMaterialText(deviceNonceBytes, appSignature));
        logEvent("reconnect_hello_verified", this.deviceId, "bindState=" + stateByte);
        // Reply: result 0 in tag 1, the app nonce in tag 516 and the app signature in tag 519.
        return buildResponse(frame,
                TlvField.ofUint16(1, 0),
                TlvField.of(516, appNonce),
                TlvField.ofString(519, appSignature));
    }

    /** Verifies the device in HelloConfirm or starts activation for a first bind. */
    private Frame handleHelloConfirm(Frame frame) {
        // appNonce is set only after a reconnect Hello or a successful first-bind signature
        // callback. A HelloConfirm that arrives before the signature reply is therefore rejected
        // here.
        if (stateMachine.getState() != ConnectionState.HANDSHAKING
                || deviceId == null
                || appNonce == null) {
            throw new ProtocolException("unexpected HelloConfirm");
        }
        // In reconnect mode, a user change since Hello fails the session, notifies the listener
        // and also throws.
        if (reconnectMode
                && (isBlank(authUserId) || !authUserId.equals(credentials.getDeviceSn()))) {
            failAuthentication("authentication user changed", null);
            throw new ProtocolException("authentication user changed");
        }
        List<TlvField> fields = TlvParser.parse(frame.getPayload());
        int confirmedBindState = requireUint8(fields, 520);
        // The bind state must equal the one from Hello. For example, Hello 2 followed by Confirm 1
        // fails the state machine.
        if (confirmedBindState != bindState) {
            stateMachine.fail();
            throw new ProtocolException("HelloConfirm bind_state mismatch");
        }
        logEvent("hello_confirm_received", deviceId,
                "bindState=" + confirmedBindState + ",intent=" + intent);
        TlvField deviceSignature = findField(fields, 521);
        // Since Hello allowed only 0..3 and the value must match, reconnect continues only for
        // bind states 1 and 2.
        if (intent == BindReason.RECONNECT
                && (confirmedBindState == 0
                || confirmedBindState == 3)) {
            throw authError("device bind state is not reconnectable: " + confirmedBindState);
        }
        // The device signature is tag 521. Without it the session fails unless signatures are
        // optional, in which case an empty string is used.
        if (deviceSignature == null && !signatureOptional) {
            throw authError("device signature unavailable");
        }
        String actualDeviceSignature = deviceSignature == null
                ? "" : deviceSignature.asString();
        debugLog(() -> helloConfirmText(confirmedBindState, actualDeviceSignature, fields));
        // First bind sends the device signature to fetchKey and defers the reply.
        // onActivationResponse checks it against the returned secret.
        if (intent == BindReason.FIRST_BIND) {
            if (helloSignaturePending) {
                throw new ProtocolException("Hello signature still pending");
            }
            if (activationPending) {
                throw new ProtocolException("activation already pending");
            }
            if (initialAuthenticator == null) {
                throw new ProtocolException("initial authentication unavailable");
            }
            String expectedUser = authUserId;
            if (isBlank(expectedUser) || !expectedUser.equals(credentials.getDeviceSn())) {
                stateMachine.fail();
                throw new ProtocolException("authentication user changed");
            }
            activationPending = true;
            long expectedGeneration = generation;
            String expectedDeviceId = deviceId;
            // attempt is not incremented here, so the activation callback shares the attempt
            // number taken at Hello.
            long expectedAttempt = attempt;
            logEvent("activation_requested", expectedDeviceId, "attempt=" + expectedAttempt);
            initialAuthenticator.fetchKey(expectedDeviceId, actualDeviceSignature,
                    new Protocol.Callback2<Protocol.Identity>() {
                @Override
                public void onSuccess(Protocol.Identity value) {
                    SessionAuthenticator.onActivationSuccess(SessionAuthenticator.this, frame,
                            expectedGeneration, expectedDeviceId, expectedUser,
                            expectedAttempt, actualDeviceSignature, value);
                }

                @Override
                public void onFailure(String message, Throwable cause) {
                    SessionAuthenticator.onActivationError(SessionAuthenticator.this,
                            expectedGeneration, expectedDeviceId, expectedUser,
                            expectedAttempt, message, cause);
                }
            });
            return null;
        }
        // The expected device signature is keyed by secretNo over the device id and the app nonce.
        // The constant-time compare avoids leaking the matching prefix length through timing.
        if (reconnectMode) {
            String expectedSig = Crypto.hmacSha1Hex(secretNo,
                    Crypto.buildHandshakeInput(deviceId, appNonce));
            debugLog(() -> deviceSignatureText(expectedSig, actualDeviceSignature));
            if (!Crypto.constantTimeEquals(expectedSig, actualDeviceSignature)
                    && !signatureOptional) {
                throw authError("device authentication failed");
            }
            // Bind state 2 whose stored communication key cannot be verified switches to key
            // recovery. The state machine waits for a new Bind, and the reply echoes bind state 2.
            if (confirmedBindState == 2 && !signatureOptional
                    && !checkKeyRecovery(fields)) {
                keyRecoveryPending = true;
                stateMachine.awaitBinding();
                active = true;
                logEvent("key_recovery_required", deviceId, "bindState=2");
                return buildResponse(frame,
                        TlvField.ofUint16(1, 0),
                        TlvField.of(520, new byte[]{2}));
            }
        }
        if (confirmedBindState < 0 || confirmedBindState > 3) {
            throw new ProtocolException("invalid bind_state");
        }
        // The state machine gets the confirmed bind state, and active stays true until
        // onHelloConfirmSent runs. The reply echoes the bind state in tag 520.
        stateMachine.applyBindState(confirmedBindState);
        active = true;
        logEvent("reconnect_ready", deviceId, "bindState=" + confirmedBindState);
        return buildResponse(frame,
                TlvField.ofUint16(1, 0),
                TlvField.of(520, new byte[]{(byte) confirmedBindState}));
    }

    /**
     * Whitespace-only strings count as blank, as well as null and empty ones.
     */
    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * This and the text builders below run only inside debugLog suppliers, so they are evaluated
     * only when debug logging is on.
     */
    private String pendingStateText() {
        return "清理本次握手内存，pending用户=" + boundUserId + ",pending序号=" + pendingSeqId;
    }

    private String activationMaterialText(byte[] key, String expected, String actual) {
        return "服务端激活材料，secretNoHex=" + KeyFormat.toHex(key) + ",appNonceHex="
                + KeyFormat.toHex(appNonce) + ",输入Hex=" + KeyFormat.toHex(Crypto
                .buildHandshakeInput(deviceId, appNonce)) + ",期望设备签名=" + expected
                + ",设备签名=" + actual;
    }

    private String serverHelloText(Protocol.Attestation result, Frame frame) {
        return "服务端Hello材料，serverNonceHex=" + KeyFormat.toHex(appNonce)
                + ",appSignature=" + result.getLabel() + ",请求序号=" + frame.getSeqId();
    }

    private static String bindRequestText(int seqId, String userId, byte[] key) {
        return "准备Bind，来源=新生成密钥，序号=" + seqId + ",绑定用户=" + userId
                + ",communicationKeyHex=" + KeyFormat.toHex(key);
    }

    private String bindResponseText(Frame frame, int result, int deviceBindState) {
        return "bind_response seq=" + frame.getSeqId() + ",result=" + result
                + ",bindState=" + deviceBindState + ",secretNo=" + KeyFormat.toHex(secretNo)
                + ",communicationKey=" + KeyFormat.toHex(communicationKey);
    }

    private static String deviceHelloText(int deviceBindState, byte[] deviceNonce) {
        return "收到Hello，设备状态=" + deviceBindState + ",deviceNonceHex="
                + KeyFormat.toHex(deviceNonce);
    }

    private String helloMaterialText(byte[] deviceNonce, String signature) {
        return "hello_material deviceNonce=" + KeyFormat.toHex(deviceNonce)
                + ",secretNo=" + KeyFormat.toHex(secretNo) + ",appNonce=" + KeyFormat
                .toHex(appNonce) + ",appSignature=" + signature;
    }

    private String helloConfirmText(int deviceBindState, String signature, List<TlvField> fields) {
        return "hello_confirm_material bindState=" + deviceBindState
                + ",deviceSignature=" + signature
                + ",bindUserId=" + fieldValue(findField(fields, 522))
                + ",keySignature=" + fieldValue(findField(fields, 525))
                + ",secretNo=" + KeyFormat.toHex(secretNo)
                + ",appNonce=" + KeyFormat.toHex(appNonce);
    }

    private String deviceSignatureText(String expected, String actual) {
        return "设备身份验签，输入Hex=" + KeyFormat.toHex(Crypto.buildHandshakeInput(
                deviceId, appNonce)) + ",期望签名=" + expected + ",设备签名=" + actual
                + ",匹配=" + Crypto.constantTimeEquals(expected, actual);
    }

    private String bindTransportText() {
        return "Bind传输失败，绑定序号=" + pendingSeqId
                + ",保留pending=" + keyRecoveryPending;
    }

    private static String authFrameText(Frame frame) {
        return "收到鉴权帧，命令=" + frame.getCmd() + ",序号=" + frame.getSeqId()
                + ",操作码=" + frame.getOpCode() + ",载荷Hex="
                + KeyFormat.toHex(frame.getPayload());
    }

    private static String authResponseText(Frame frame, TlvField[] fields) {
        return "构造鉴权响应，命令=" + frame.getCmd() + ",序号=" + frame.getSeqId()
                + ",响应载荷Hex=" + KeyFormat.toHex(TlvEncoder.encode(fields));
    }

    private String terminationText(String reason, boolean clearStoredCredentials,
                                   Throwable cause) {
        return "鉴权终止，原因=" + reason + ",清本地凭证=" + clearStoredCredentials
                + ",异常=" + cause + ",内存pendingHex="
                + KeyFormat.toHex(communicationKey);
    }

    private String keySignatureText(byte[] communicationKey, String expected, String actual) {
        return "key_signature_compare 使用密钥=本地active,communicationKey="
                + KeyFormat.toHex(communicationKey) + ",signatureInput="
                + KeyFormat.toHex(Crypto.buildHandshakeInput(deviceId, appNonce))
                + ",expected=" + expected + ",actual=" + actual + ",actualBytes="
                + KeyFormat.toHex(actual.getBytes(StandardCharsets.UTF_8))
                + ",匹配=" + Crypto.constantTimeEquals(expected, actual);
    }

    /**
     * Does nothing unless debug logging is on. A logging failure is swallowed so the Bind frame is
     * still returned.
     */
    private void logBindPayload(String userId, byte[] key,
                                byte[] encryptedSecret, byte[] payload) {
        if (!debugLogging) {
            return;
        }
        try {
            Log.d(TAG, "stage=bind_payload_raw,seq=" + pendingSeqId + ",userId="
                    + userId + ",secretNoHex=" + hexOf(secretNo)
                    + ",communicationKeyHex=" + hexOf(key)
                    + ",encryptedSecretHex=" + hexOf(encryptedSecret)
                    + ",payloadHex=" + hexOf(payload));
        } catch (RuntimeException ignored) {
            // Logging failures never affect the handshake.
        }
    }

    /**
     * Returns the first field with the tag, or throws with the tag as four hex digits; for
     * example, tag 520 is reported as 0x0208.
     */
    private TlvField requireField(List<TlvField> fields, int tag) {
        for (TlvField field : fields) {
            if (field.getId() == tag) {
                return field;
            }
        }
        throw new ProtocolException(String.format(Locale.US,
                "required field missing: 0x%04X", tag));
    }

    /**
     * The value must be exactly one byte and is read unsigned; for example, 0xFF becomes 255
     * rather than -1.
     */
    private int requireUint8(List<TlvField> fields, int tag) {
        byte[] value = requireField(fields, tag).getValue();
        if (value.length != 1) {
            throw new ProtocolException("field must be uint8");
        }
        return value[0] & 0xff;
    }

    /** Builds a TLV response for the request's command and sequence number, keeping only flag bit 2. */
    private Frame buildResponse(Frame request, TlvField... fields) {
        int requestFlags = request.getFlags();
        // Only the bit with value 2 is copied from the request. For example, request flags 7 give
        // 2 and flags 5 give 0.
        int flags = requestFlags & 2;
        debugLog(() -> authResponseText(request, fields));
        return new Frame(2, request.getCmd(), 2,
                request.getSeqId(), flags, 1, 0,
                TlvEncoder.encode(fields));
    }

    /**
     * These static forwarders let the anonymous callbacks reach the private instance handlers.
     * Each handler takes the object lock itself.
     */
    static void onActivationSuccess(SessionAuthenticator owner, Frame triggerFrame,
                                    long expectedGeneration, String expectedDevice,
                                    String expectedUser, long expectedAttempt,
                                    String expectedSignature, Protocol.Identity result) {
        owner.onActivationResponse(triggerFrame, expectedGeneration, expectedDevice,
                expectedUser, expectedAttempt, expectedSignature, result);
    }

    static void onInitialHelloSuccess(SessionAuthenticator owner, Frame helloFrame,
                                      long expectedGeneration, String expectedDevice,
                                      String expectedUser, long expectedAttempt,
                                      Protocol.Attestation result) {
        owner.onInitialSignatureResponse(helloFrame, expectedGeneration, expectedDevice,
                expectedUser, expectedAttempt, result);
    }

    static void onActivationError(SessionAuthenticator owner,
                                  long expectedGeneration, String expectedDevice,
                                  String expectedUser, long expectedAttempt,
                                  String reason, Throwable cause) {
        owner.onActivationFailed(expectedGeneration, expectedDevice, expectedUser,
                expectedAttempt, reason, cause);
    }

    static void onInitialHelloError(SessionAuthenticator owner,
                                    long expectedGeneration, String expectedDevice,
                                    String expectedUser, long expectedAttempt,
                                    String reason, Throwable cause) {
        owner.onHelloSignatureFailed(expectedGeneration, expectedDevice, expectedUser,
                expectedAttempt, reason, cause);
    }

    /**
     * Always asks createAuthError to clear stored credentials. The caller throws the returned
     * exception.
     */
    private ProtocolException authError(String reason) {
        return createAuthError(reason, null, true);
    }

    /**
     * Revokes only when both a device id and a pending bind user exist, so it does nothing before
     * createBindFrame.
     */
    private void clearPendingCredentials() {
        String expectedDevice = deviceId;
        String expectedUser = boundUserId;
        if (expectedDevice != null && expectedUser != null) {
            credentials.onRevoked(expectedDevice, expectedUser);
        }
    }

    /**
     * The finally block zeroes and drops all session secrets even if onRevoked throws.
     * Incrementing attempt invalidates any outstanding async callback.
     */
    private void resetSession() {
        debugLog(this::pendingStateText);
        try {
            if (!keyRecoveryPending) {
                clearPendingCredentials();
            }
        } finally {
            if (secretNo != null) {
                Arrays.fill(secretNo, (byte) 0);
            }
            if (appNonce != null) {
                Arrays.fill(appNonce, (byte) 0);
            }
            if (communicationKey != null) {
                Arrays.fill(communicationKey, (byte) 0);
            }
            secretNo = null;
            appNonce = null;
            communicationKey = null;
            boundUserId = null;
            pendingSeqId = 0;
            keyRecoveryPending = false;
            deviceId = null;
            helloSignaturePending = false;
            activationPending = false;
            attempt++;
            authUserId = null;
        }
    }

    /**
     * Fails the state machine and, when asked and still for the same user, reports the device and
     * user through onNameReceived. It then bumps generation, clears active and bindState, and
     * resets the session. A listener error is added as suppressed instead of replacing the
     * failure.
     */
    private ProtocolException createAuthError(String reason, Throwable cause,
                                             boolean clearStoredCredentials) {
        debugLog(() -> terminationText(reason, clearStoredCredentials, cause));
        String expectedDevice = deviceId;
        stateMachine.fail();
        ProtocolException exception = new ProtocolException(reason, cause);
        try {
            // This check must run before resetSession, which sets authUserId to null.
            if (clearStoredCredentials && reconnectMode && !isBlank(authUserId)
                    && authUserId.equals(credentials.getDeviceSn())) {
                credentials.onNameReceived(expectedDevice, authUserId);
            }
        } catch (RuntimeException error) {
            exception.addSuppressed(error);
            logEvent("credential_invalidation_failed", expectedDevice,
                    "error=" + error.getClass().getSimpleName());
        } finally {
            generation++;
            active = false;
            bindState = -1;
            try {
                resetSession();
            } catch (RuntimeException error) {
                exception.addSuppressed(error);
            }
            // resetSession nulls deviceId. Putting it back keeps it for the following log line and
            // getDeviceId. Stale callbacks are still rejected because generation has changed.
            deviceId = expectedDevice;
        }
        return exception;
    }

    /**
     * Activation results are applied only for the same generation, device and attempt, outside
     * DISCONNECTED. A different user ends the session. A malformed identity (wrong name or a
     * payload that is not 16 bytes) ends it with stored credentials cleared.
     */
    private void onActivationResponse(Frame frame, long expectedGeneration, String expectedDevice,
                                      String expectedUser, long expectedAttempt,
                                      String expectedSignature, Protocol.Identity identity) {
        synchronized (this) {
            if (expectedGeneration != generation
                    || !expectedDevice.equals(deviceId)
                    || expectedAttempt != attempt
                    || stateMachine.getState() == ConnectionState.DISCONNECTED) {
                return;
            }
            String currentUser = credentials.getDeviceSn();
            if (!expectedUser.equals(currentUser)) {
                failAuthentication("authentication user changed", null);
                return;
            }
            if (!activationPending
                    || identity == null
                    || !deviceId.equals(identity.getName())
                    || identity.getPayload() == null
                    || identity.getPayload().length != 16) {
                terminateAuthentication("invalid device activation response", null, true);
                return;
            }
            byte[] candidateSecretNo = identity.getPayload();
            // Recomputes the device signature with the candidate secret over the device id and the
            // app nonce. It must equal the signature the device sent in HelloConfirm.
            String expectedDeviceSignature = Crypto.hmacSha1Hex(candidateSecretNo,
                    Crypto.buildHandshakeInput(deviceId, appNonce));
            debugLog(() -> activationMaterialText(candidateSecretNo,
                    expectedDeviceSignature, expectedSignature));
            if (!Crypto.constantTimeEquals(expectedDeviceSignature, expectedSignature)) {
                // The rejected candidate is zeroed before the session is torn down.
                Arrays.fill(candidateSecretNo, (byte) 0);
                terminateAuthentication("device authentication failed", null, true);
                return;
            }
            activationPending = false;
            // The verified secret becomes secretNo. The reply confirms bind state 1, then the
            // listener is told activation succeeded.
            secretNo = candidateSecretNo;
            stateMachine.finishHandshake();
            logEvent("activation_succeeded", deviceId, "attempt=" + expectedAttempt);
            sendFrame(buildResponse(frame, TlvField.ofUint16(1, 0),
                    TlvField.of(520, new byte[]{1})));
            AuthListener callback = listener;
            if (callback != null) {
                callback.onActivated();
            }
        }
    }

    /**
     * Uppercase hex, two digits per byte, used only for the raw bind payload log; null prints
     * "null" and an empty array prints "".
     */
    private static String hexOf(byte[] value) {
        if (value == null) {
            return "null";
        }
        StringBuilder output = new StringBuilder(value.length * 2);
        for (byte item : value) {
            output.append(String.format(Locale.US, "%02X", item & 0xff));
        }
        return output.toString();
    }

    /**
     * Accepts the signature only while it is pending and in HANDSHAKING. The data must be 16 bytes
     * and the label non-blank. The data becomes appNonce and the label becomes the tag 519 app
     * signature in the delayed Hello reply.
     */
    private void onInitialSignatureResponse(Frame helloFrame, long expectedGeneration,
                                            String expectedDevice, String expectedUser,
                                            long expectedAttempt, Protocol.Attestation result) {
        synchronized (this) {
            if (expectedGeneration != generation
                    || !expectedDevice.equals(deviceId)
                    || expectedAttempt != attempt
                    || stateMachine.getState() == ConnectionState.DISCONNECTED) {
                return;
            }
            String currentUser = credentials.getDeviceSn();
            if (!expectedUser.equals(currentUser)) {
                failAuthentication("authentication user changed", null);
                return;
            }
            if (!helloSignaturePending
                    || stateMachine.getState() != ConnectionState.HANDSHAKING
                    || result == null
                    || result.getData() == null
                    || result.getData().length != 16
                    || isBlank(result.getLabel())) {
                terminateAuthentication("invalid initial Hello signature", null, true);
                return;
            }
            helloSignaturePending = false;
            appNonce = result.getData();
            debugLog(() -> serverHelloText(result, helloFrame));
            logEvent("signature_succeeded", deviceId, "attempt=" + expectedAttempt);
            sendFrame(buildResponse(helloFrame,
                    TlvField.ofUint16(1, 0),
                    TlvField.of(516, appNonce),
                    TlvField.ofString(519, result.getLabel())));
        }
    }

    /**
     * The device appears only as its digest label, so a null device logs "sn#unknown".
     */
    private void logEvent(String stage, String expectedDevice, String detail) {
        try {
            Log.d(TAG, "stage=" + stage
                    + ",intent=" + intent
                    + ",generation=" + generation
                    + ",attempt=" + attempt
                    + ',' + digestLabel(expectedDevice)
                    + ',' + detail);
        } catch (RuntimeException ignored) {
            // Logging failures never affect the handshake.
        }
    }

    /**
     * Returns false when tag 522 does not name the Hello user, when the derived communication key
     * is missing or not 16 bytes, when tag 525 is absent, or when the signature does not match.
     * False leads the caller into key recovery.
     */
    private boolean checkKeyRecovery(List<TlvField> fields) {
        String expectedUser = authUserId;
        if (isBlank(expectedUser)) {
            // A missing Hello user is a hard failure rather than a false result.
            stateMachine.fail();
            throw new ProtocolException("authentication user unavailable");
        }
        TlvField identityField = findField(fields, 522);
        String deviceBoundUser = identityField == null ? null : identityField.asString();
        if (isBlank(deviceBoundUser) || !expectedUser.equals(deviceBoundUser)) {
            logEvent("key_recovery_user_mismatch", deviceId, "reason=bound_user_mismatch");
            return false;
        }
        byte[] candidateCommunicationKey = credentials.deriveKey(deviceId, expectedUser);
        if (candidateCommunicationKey == null
                || candidateCommunicationKey.length != 16) {
            logEvent("key_recovery_missing", deviceId, "reason=communication_key_unavailable");
            return false;
        }
        // The expected key signature uses the same handshake input as the device signature, but is
        // keyed by the derived communication key.
        String expected = Crypto.hmacSha1Hex(candidateCommunicationKey,
                Crypto.buildHandshakeInput(deviceId, appNonce));
        TlvField identitySignature = findField(fields, 525);
        if (identitySignature == null) {
            logEvent("key_recovery_missing", deviceId, "reason=key_signature_unavailable");
            return false;
        }
        String actual = identitySignature.asString();
        debugLog(() -> keySignatureText(candidateCommunicationKey, expected, actual));
        boolean matched = Crypto.constantTimeEquals(expected, actual);
        if (debugLogging) {
            logEvent("reconnect_key_checked", deviceId,
                    KeyFormat.deriveKeyId(candidateCommunicationKey)
                            + ",signatureFormat=" + KeyFormat.checkHexCase(actual)
                            + ",matches=" + matched);
        }
        if (!matched) {
            logEvent("key_recovery_mismatch", deviceId, "reason=key_signature_mismatch");
        }
        return matched;
    }

    /**
     * Taking a Supplier means the detail string is built only when debug logging is on. A failure
     * while building it is swallowed like any other logging error.
     */
    private void debugLog(Supplier<String> details) {
        if (!debugLogging) {
            return;
        }
        try {
            Log.d(TAG, "DEBUG_PLAINTEXT 控制器=" + System.identityHashCode(this)
                    + ",设备=" + deviceId
                    + ",账号=" + authUserId
                    + ",连接目的=" + intent
                    + ",连接代次=" + generation
                    + ",鉴权轮次=" + attempt
                    + ",状态=" + stateMachine.getState()
                    + "," + details.get());
        } catch (RuntimeException ignored) {
            // Logging failures never affect the handshake.
        }
    }

    public synchronized String currentUserId() {
        return credentials.getDeviceSn();
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }

    public synchronized ConnectionState getState() {
        return stateMachine.getState();
    }

    public synchronized boolean isActive() {
        return active;
    }

    /** Clears pending bind credentials after a failed Bind transmission without closing the session. */
    public synchronized void onBindTransportFailed() {
        debugLog(this::bindTransportText);
        if (!keyRecoveryPending) {
            clearPendingCredentials();
        }
        if (stateMachine.getState() == ConnectionState.BINDING) {
            stateMachine.fail();
        }
        logEvent("bind_transport_failed", deviceId,
                "state=" + stateMachine.getState());
    }

    /** Marks the phone-to-ring transport as ready for authentication. */
    public synchronized void onTransportConnected() {
        stateMachine.onConnected();
        logEvent("transport_connected", null, "state=" + stateMachine.getState());
    }

    /** Starts a new authentication generation. */
    public synchronized void connect() {
        // Bumping generation and resetting first discards any callback from a previous attempt
        // before the state machine starts a new connect.
        generation++;
        resetSession();
        active = false;
        bindState = -1;
        stateMachine.beginConnect();
        logEvent("connecting", null, "state=" + stateMachine.getState());
    }

    /** Ends the session and clears transient secrets. */
    public synchronized void disconnect() {
        // Generation is bumped before resetSession, so any callback that arrives during or after
        // the teardown sees a stale generation.
        generation++;
        active = false;
        bindState = -1;
        logEvent("disconnected", deviceId, "clear_credentials=true");
        resetSession();
        stateMachine.disconnect();
    }

    /** Feeds a frame received from the ring. */
    public synchronized List<Frame> handleFrame(Frame request) {
        if (request == null) {
            throw new IllegalArgumentException("frame == null");
        }
        if (request.getCmd() == 257
                || request.getCmd() == 258
                || request.getCmd() == 513) {
            debugLog(() -> authFrameText(request));
        }
        if (request.getSerializer() != 2) {
            throw new ProtocolException("session command must use TLV");
        }
        if (request.getCmd() == 257
                && request.getOpCode() == 1) {
            Frame response = handleHello(request);
            return response == null
                    ? Collections.<Frame>emptyList()
                    : Collections.singletonList(response);
        }
        if (request.getCmd() == 258
                && request.getOpCode() == 1) {
            Frame response = handleHelloConfirm(request);
            return response == null
                    ? Collections.<Frame>emptyList()
                    : Collections.singletonList(response);
        }
        if (request.getCmd() == 513
                && request.getOpCode() == 2) {
            handleBindResponse(request);
            return Collections.emptyList();
        }
        if (!stateMachine.isActive()) {
            throw new ProtocolException("session not ready");
        }
        return Collections.emptyList();
    }

    /** Updates readiness after queueing a frame for the ring. */
    public synchronized void onHelloConfirmSent() {
        if (!active) {
            return;
        }
        active = false;
        logEvent("hello_confirm_response_sent", deviceId, "generation=" + generation);
    }

    public synchronized void setRecoveryAllowed(boolean allowed) {
        stateMachine.setSecure(allowed);
    }

    /** Enables or disables verification with the stored secretNo. */
    public synchronized void setReconnectMode(boolean enabled) {
        reconnectMode = enabled;
    }

    /** Sets the authentication purpose before each connection. */
    public synchronized void setIntent(BindReason expectedIntent) {
        if (expectedIntent == null) {
            throw new IllegalArgumentException("intent required");
        }
        if (stateMachine.getState() != ConnectionState.DISCONNECTED) {
            throw new IllegalStateException("connection intent must be set before connect");
        }
        intent = expectedIntent;
        logEvent("intent_set", null, "intent=" + expectedIntent);
    }

    public synchronized void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public synchronized void setInitialAuthenticator(Protocol authenticator) {
        initialAuthenticator = authenticator;
    }

    /**
     * True only while the state machine is active and no HelloConfirm reply is still waiting to be
     * sent.
     */
    public synchronized boolean isReady() {
        return stateMachine.isActive() && !active;
    }

    public synchronized void setOutboundChannel(OutboundChannel channel) {
        outboundChannel = channel;
    }

    /** Enables plaintext debug logging. */
    public synchronized void setDebugLogging(boolean enabled) {
        debugLogging = enabled;
    }

    /** Creates the Bind frame; allowed only while binding is required. */
    public synchronized Frame createBindFrame(String userId, byte[] newCommunicationKey, int seqId) {
        if (stateMachine.getState() != ConnectionState.BINDING_REQUIRED) {
            throw new IllegalStateException("binding not allowed in " + stateMachine.getState());
        }
        if (userId == null || userId.trim().isEmpty()
                || newCommunicationKey == null
                || newCommunicationKey.length != 16) {
            throw new IllegalArgumentException("userId and 16-byte communicationKey required");
        }
        if (intent == BindReason.FIRST_BIND && !userId.equals(authUserId)) {
            clearPendingCredentials();
            stateMachine.fail();
            throw new IllegalStateException("binding user changed during authentication");
        }
        boundUserId = userId;
        communicationKey = newCommunicationKey.clone();
        debugLog(() -> bindRequestText(seqId, userId, newCommunicationKey));
        credentials.onBound(deviceId, boundUserId, communicationKey);
        logEvent("bind_request_created", deviceId, "seq=" + seqId + ",user_bound=true");
        byte[] encryptedSecret = Crypto.encrypt(secretNo, newCommunicationKey);
        if (debugLogging) {
            logEvent("bind_key_selected", deviceId,
                    KeyFormat.deriveKeyId(communicationKey)
                            + ",encryptedBytes=" + encryptedSecret.length);
        }
        stateMachine.startBinding();
        // seqId must lie in 1..65535; for example, 0 and 65536 are both rejected.
        if (seqId <= 0 || seqId > 0xFFFF) {
            throw new IllegalArgumentException("seqId must be in 1..65535");
        }
        pendingSeqId = seqId;
        // The payload carries the user id in tag 522 and the encrypted secret in tag 524.
        byte[] payload = TlvEncoder.encode(
                TlvField.ofString(522, userId),
                TlvField.of(524, encryptedSecret));
        logBindPayload(userId, newCommunicationKey, encryptedSecret, payload);
        // The frame carries pendingSeqId, which handleBindResponse requires the device to echo.
        return new Frame(513, 1, pendingSeqId, 2, 1, 0, payload);
    }

}
