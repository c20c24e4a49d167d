/*
 * Controls recording on a device through a V2 hardware gateway and turns its realtime audio into
 * chunk events for listeners. Public calls send request frames on commands 1281, 1282, 1284 and
 * 1285 and report to a per-call callback, while device-pushed statuses arrive through a status
 * subscription. Statuses from replies and pushes both pass through applyStatus, which starts,
 * keeps or stops one local AudioPipeline for the active session. Audio notification frames feed
 * that pipeline, whose chunk, gap and error events fan out to listeners. After close(), each
 * public request and addListener reports an INTERNAL error instead of sending.
 */
package com.ralvafen.hardware.v2.recording;

import java.util.concurrent.CopyOnWriteArrayList;

import app.auth.ConnectionState;
import com.ralvafen.hardware.v2.recording.AudioChunk;
import audio.AudioEncoder;
import audio.AudioPipeline;
import com.ralvafen.hardware.v2.file.OpusDecoder;
import device.gateway.V2HardwareGateway;
import device.telemetry.OnceCloseable;
import frame.Frame;
import v2.Failure;
import v2.NotificationListener;
import v2.RequestCallback;

public final class RecordingService {
    /**
     * Builds the audio pipeline; the public constructor uses createRecorder, and the
     * package-private constructor lets another factory be injected.
     */
    interface PipelineFactory {
        AudioPipeline create(String deviceId, long pickupLevel, String sessionName, AudioPipeline.EventSink sink);
    }

    private final V2HardwareGateway gateway;
    private final PipelineFactory pipelineFactory;
    /**
     * Copy-on-write, so fan-out loops iterate a snapshot and a listener may add or remove
     * listeners during a callback.
     */
    private final CopyOnWriteArrayList<RecordingListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Kept as a field so close() removes the same instance that was registered; a new method
     * reference would be a different object.
     */
    private final NotificationListener frameHandler = this::onFrame;
    private final OnceCloseable statusSubscription;
    /**
     * recorder and sessionName are read and written only under the instance lock; sessionName
     * outlives a pause or a pipeline failure, recorder does not.
     */
    private AudioPipeline recorder;
    private String sessionName;
    /**
     * Volatile so the unsynchronized checks in checkReady, onFrame, handleStatus and addListener
     * see close() at once.
     */
    private volatile boolean closed;

    public RecordingService(V2HardwareGateway gateway) {
        this(gateway, RecordingService::createRecorder);
    }

    RecordingService(V2HardwareGateway gateway, PipelineFactory pipelineFactory) {
        if (gateway == null) {
            throw new IllegalArgumentException("gateway required");
        }
        if (pipelineFactory == null) {
            throw new IllegalArgumentException("audioPipelineFactory required");
        }
        this.gateway = gateway;
        this.pipelineFactory = pipelineFactory;
        // Both registrations are undone only by close().
        gateway.addNotificationListener(frameHandler);
        statusSubscription = gateway.subscribeStatus(status -> handleStatus(status));
    }

    public CancelToken startRecording(ControlAction action, AudioProfile profile, RecordingCallback<RecordingStatus> callback) {
        if (action == null || callback == null) {
            throw new IllegalArgumentException("action/callback required");
        }
        // Readiness problems reach the callback instead of being thrown, and the returned token is
        // already completed.
        if (!checkReady(callback)) {
            return CancelToken.completed();
        }
        // Encoding or send errors thrown here become PROTOCOL errors on the callback; profile is
        // not checked and goes to the encoder as given.
        try {
            return sendRequest(1281, RecordingProtocol.encodeControl(action, profile), callback, action, true);
        } catch (RuntimeException error) {
            callback.onError(error(RecordingError.ErrorCode.PROTOCOL, error.getMessage(), error));
            return CancelToken.completed();
        }
    }

    public CancelToken startSession(RecordingRequest request, RecordingCallback<RecordingStatus> callback) {
        if (request == null || callback == null) {
            throw new IllegalArgumentException("request/callback required");
        }
        if (!checkReady(callback)) {
            return CancelToken.completed();
        }
        try {
            // Same command as startRecording but with the realtime payload; the reply is parsed
            // and dispatched as a START action.
            return sendRequest(
                    1281,
                    RecordingProtocol.encodeRealtime(request.getProfile(), request.isRealtime(), request.getTarget(), request.getSettings()),
                    callback,
                    ControlAction.START,
                    true);
        } catch (RuntimeException error) {
            callback.onError(error(RecordingError.ErrorCode.PROTOCOL, error.getMessage(), error));
            return CancelToken.completed();
        }
    }

    public CancelToken setProfile(AudioProfile profile, RecordingCallback<Void> callback) {
        if (profile == null || callback == null) {
            throw new IllegalArgumentException("profile/callback required");
        }
        if (!checkReady(callback)) {
            return CancelToken.completed();
        }
        try {
            // The reply is only checked with checkResult and carries no status, so listeners are
            // not notified.
            return CancelToken.forAction(gateway.sendRequest(1285, 2, RecordingProtocol.encodeAudioStream(profile),
                    3000L, new RequestCallback() {
                        @Override public void onSuccess(Frame response) {
                            try {
                                RecordingProtocol.checkResult(response.getPayload());
                                // A session name with no recorder occurs after a pause, after a
                                // gap or error event stopped the pipeline, or when the earlier
                                // profile was not decodable.
                                synchronized (RecordingService.this) {
                                    // Restart the local pipeline for a session that is still recording but has none
                                    if (sessionName != null && recorder == null) {
                                        // This passes the new profile so that applyStatus only
                                        // creates a pipeline for a stream it can decode. The lock
                                        // is reentrant, so the nested synchronized call is fine.
                                        applyStatus(new RecordingStatus(RecordingState.RECORDING, sessionName, null, profile, null, null, null, null, null));
                                    }
                                }
                                // Called outside the synchronized block so the caller's code does
                                // not run under this service's lock.
                                callback.onSuccess(null);
                            } catch (RuntimeException error) {
                                callback.onError(error(RecordingError.ErrorCode.PROTOCOL, error.getMessage(), error));
                            }
                        }
                        @Override public void onFailure(Failure failure) {
                            callback.onError(toError(failure));
                        }
                    })::cancel);
        } catch (RuntimeException error) {
            callback.onError(error(RecordingError.ErrorCode.PROTOCOL, error.getMessage(), error));
            return CancelToken.completed();
        }
    }

    public CancelToken getStatus(RecordingCallback<RecordingStatus> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        if (!checkReady(callback)) {
            return CancelToken.completed();
        }
        // With recordAction false the reply goes through parseStatusChecked and listeners receive
        // it as a snapshot.
        return sendRequest(1282, new byte[0], callback, null, false);
    }

    public CancelToken queryPosition(String sessionName, long pickupLevel, RecordingCallback<Integer> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        if (!checkReady(callback)) {
            return CancelToken.completed();
        }
        try {
            // Read-only query: the count goes to the callback and neither pipeline nor listeners
            // are touched; its timeout is 30000, ten times the other requests. The sessionName
            // parameter shadows the field.
            return CancelToken.forAction(gateway.sendRequest(1284, 2, RecordingProtocol.encodeMark(sessionName, pickupLevel),
                    30000L, new RequestCallback() {
                        @Override public void onSuccess(Frame response) {
                            try {
                                callback.onSuccess(RecordingProtocol.parseMarkCount(response.getPayload()));
                            } catch (RuntimeException error) {
                                callback.onError(error(RecordingError.ErrorCode.PROTOCOL, error.getMessage(), error));
                            }
                        }
                        @Override public void onFailure(Failure failure) {
                            callback.onError(toError(failure));
                        }
                    })::cancel);
        } catch (RuntimeException error) {
            callback.onError(error(RecordingError.ErrorCode.PROTOCOL, error.getMessage(), error));
            return CancelToken.completed();
        }
    }

    public CancelToken addListener(RecordingListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener required");
        }
        if (closed) {
            // A closed service reports to this listener directly and does not register it.
            listener.onError(error(RecordingError.ErrorCode.INTERNAL, "service closed", null));
            return CancelToken.completed();
        }
        // addIfAbsent prevents duplicates, so one token removal fully unregisters the listener.
        listeners.addIfAbsent(listener);
        return CancelToken.forAction(() -> removeListener(listener));
    }

    public synchronized void close() {
        // A second call returns at once.
        if (closed) {
            return;
        }
        // Set first so statuses or frames still in flight return early in handleStatus,
        // applyStatus and onFrame instead of rebuilding a pipeline that is about to be closed.
        closed = true;
        gateway.removeNotificationListener(frameHandler);
        statusSubscription.close();
        stopRecorder();
        listeners.clear();
    }

    private boolean checkReady(RecordingCallback<?> callback) {
        if (closed) {
            callback.onError(error(RecordingError.ErrorCode.INTERNAL, "service closed", null));
            return false;
        }
        // Only an ACTIVE gateway session counts as ready.
        if (gateway.getSessionState() != ConnectionState.ACTIVE) {
            callback.onError(error(RecordingError.ErrorCode.SESSION_NOT_READY, "V2 session is not active", null));
            return false;
        }
        return true;
    }

    /**
     * Shared reply path for status-bearing requests: recordAction picks the parser and whether
     * listeners get onRecordState or onSnapshot.
     */
    private CancelToken sendRequest(int cmd, byte[] payload, RecordingCallback<RecordingStatus> callback, ControlAction action, boolean recordAction) {
        return CancelToken.forAction(gateway.sendRequest(cmd, 2, payload, 3000L, new RequestCallback() {
            @Override public void onSuccess(Frame response) {
                try {
                    RecordingStatus status = recordAction
                            ? RecordingProtocol.parseRecordResponse(action, response.getPayload())
                            : RecordingProtocol.parseStatusChecked(response.getPayload());
                    // Pipeline state is updated before the caller hears the result; the broadcast
                    // below applies the same status again, which for a running session returns
                    // early.
                    applyStatus(status);
                    callback.onSuccess(status);
                    if (recordAction) {
                        dispatchStatus(status);
                    } else {
                        broadcastStatus(status);
                    }
                } catch (RuntimeException error) {
                    callback.onError(error(RecordingError.ErrorCode.PROTOCOL, error.getMessage(), error));
                }
            }
            @Override public void onFailure(Failure failure) {
                callback.onError(toError(failure));
            }
        })::cancel);
    }

    /**
     * Device-pushed statuses reach listeners as state changes, not snapshots.
     */
    private void handleStatus(RecordingStatus status) {
        if (!closed) {
            dispatchStatus(status);
        }
    }

    private void dispatchStatus(RecordingStatus status) {
        broadcastStatus(status, false);
    }

    private void broadcastStatus(RecordingStatus status) {
        broadcastStatus(status, true);
    }

    /**
     * A listener that throws is skipped, so the rest still receive the status.
     */
    private void broadcastStatus(RecordingStatus status, boolean snapshot) {
        applyStatus(status);
        for (RecordingListener listener : listeners) {
            try {
                if (snapshot) listener.onSnapshot(status);
                else listener.onRecordState(status);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * A null state or IDLE, STOPPING, STOPPED and UNKNOWN forget the session and stop the
     * pipeline; PAUSED stops it but keeps the name; RECORDING starts one unless it already runs
     * for that session.
     */
    private synchronized void applyStatus(RecordingStatus status) {
        if (status == null || closed) return;
        RecordingState state = status.getState();
        if (state != RecordingState.RECORDING && state != RecordingState.PAUSED) {
            sessionName = null;
            stopRecorder();
            return;
        }
        if (state == RecordingState.PAUSED) {
            stopRecorder();
            // Kept so a later RECORDING status with an empty name resumes this session.
            if (status.getSessionName() != null && !status.getSessionName().isEmpty()) sessionName = status.getSessionName();
            return;
        }
        String activeSessionName = status.getSessionName();
        // Example: sessionName is "a" with no recorder after a pause; a RECORDING status with an
        // empty name resolves to "a", passes the checks below and builds a pipeline for "a".
        if (activeSessionName == null || activeSessionName.isEmpty()) activeSessionName = sessionName;
        if (activeSessionName == null || activeSessionName.isEmpty()) return;
        // A different session name falls through and replaces the old pipeline.
        if (activeSessionName.equals(sessionName) && recorder != null) return;
        stopRecorder();
        sessionName = activeSessionName;
        // Only the Opus 16k mono stream is decoded locally
        if (status.getProfile() != null && status.getProfile() != AudioProfile.OPUS_16K_MONO) return;
        // The second argument receives System.nanoTime() at creation; events return through
        // onRecorderEvent.
        recorder = pipelineFactory.create("v2", System.nanoTime(), activeSessionName, this::onRecorderEvent);
    }

    private synchronized void stopRecorder() {
        AudioPipeline current = recorder;
        if (current == null) return;
        // recorder is cleared even if close throws, so a failing pipeline is never kept.
        try { current.close(); } catch (RuntimeException ignored) { }
        recorder = null;
    }

    // Realtime audio arrives as notification frames on command 1286
    private void onFrame(Frame frame) {
        // This handler receives every gateway notification, so frames without serializer 1 and
        // opcode 3 are dropped too.
        if (closed || frame == null || frame.getCmd() != 1286 || frame.getSerializer() != 1 || frame.getOpCode() != 3) return;
        onAudioData(frame.getPayload());
    }

    private synchronized void onAudioData(byte[] payload) {
        // Under the lock, feeding cannot overlap a stop or a pipeline swap; frames arriving with
        // no pipeline are discarded.
        AudioPipeline current = recorder;
        if (current == null) return;
        try {
            current.feed(AudioChunkParser.parse(payload));
        } catch (RuntimeException error) {
            notifyError(error(RecordingError.ErrorCode.PROTOCOL, error.getMessage(), error));
        }
    }

    /**
     * Each pipeline gets its own new AudioEncoder and OpusDecoder.
     */
    private static AudioPipeline createRecorder(String recorderId, long pickupLevel, String sessionName, AudioPipeline.EventSink sink) {
        return new AudioPipeline(recorderId, pickupLevel, sessionName, new AudioEncoder(), new OpusDecoder(), sink);
    }

    /**
     * Event types other than chunk, gap and error are ignored.
     */
    private void onRecorderEvent(AudioPipeline.Event event) {
        if (event instanceof AudioPipeline.ChunkEvent) {
            AudioChunk chunk = ((AudioPipeline.ChunkEvent) event).getChunk();
            for (RecordingListener listener : listeners) {
                try { listener.onEvent(chunk); } catch (RuntimeException ignored) { }
            }
            return;
        }
        if (event instanceof AudioPipeline.GapEvent) {
            // sessionName is kept, so setProfile or a later RECORDING status for the same session
            // builds a fresh pipeline.
            stopRecorder();
            notifyError(error(RecordingError.ErrorCode.PROTOCOL, "V2 realtime audio offset gap", null));
            return;
        }
        if (event instanceof AudioPipeline.ErrorEvent) {
            stopRecorder();
            notifyError(error(RecordingError.ErrorCode.PROTOCOL, ((AudioPipeline.ErrorEvent) event).getMessage(), null));
        }
    }

    private void removeListener(RecordingListener listener) {
        listeners.remove(listener);
    }

    private void notifyError(RecordingError error) {
        for (RecordingListener listener : listeners) {
            try { listener.onError(error); } catch (RuntimeException ignored) { }
        }
    }

    private static RecordingError error(RecordingError.ErrorCode code, String message, Throwable cause) {
        return new RecordingError(code, message, cause);
    }

    /**
     * DISCONNECTED and SEND_FAILED both map to TRANSPORT, unlisted types to INTERNAL, and a null
     * failure gets a generic INTERNAL error.
     */
    private static RecordingError toError(Failure failure) {
        if (failure == null) return error(RecordingError.ErrorCode.INTERNAL, "V2 request failed", null);
        RecordingError.ErrorCode code;
        switch (failure.getType()) {
            case TIMEOUT: code = RecordingError.ErrorCode.TIMEOUT; break;
            case CANCELLED: code = RecordingError.ErrorCode.CANCELLED; break;
            case SESSION_NOT_READY: code = RecordingError.ErrorCode.SESSION_NOT_READY; break;
            case PROTOCOL: code = RecordingError.ErrorCode.PROTOCOL; break;
            case DISCONNECTED:
            case SEND_FAILED: code = RecordingError.ErrorCode.TRANSPORT; break;
            default: code = RecordingError.ErrorCode.INTERNAL; break;
        }
        return error(code, failure.getMessage(), failure.getCause());
    }

}
