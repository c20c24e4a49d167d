/*
 * Runs one device recording session as a state machine in which each step is checked against a
 * token. startSession takes the sync hold, runs the Wi-Fi cancel action and waits 400 ms. It then
 * either dispatches start directly or first waits for a deferred sync pause and a status query.
 * Device answers, status pushes and audio chunks from the subscription made in the constructor
 * converge on applyDeviceState. That method builds the RecordInfo, drives the SessionListener and
 * notifier, and saves on IDLE or STOPPED. All mutable state is guarded by this object's monitor,
 * and late callbacks compare a captured token or sequence number and drop themselves when it has
 * moved on.
 */
package app.recording.control;

import android.os.Handler;
import android.os.Looper;

import analytics.AnalyticsEvents;

import app.device4.RecordInfoSource;
import app.device4.RecordingApi;
import app.device4.RecordingClient;
import app.device4.RecordingListener;
import log.AppLogger;
import app.sync2.TimeTextUtil;
import app.sync2.TransferSyncManager;

import com.ralvafen.hardware.v2.recording.CancelToken;
import com.ralvafen.hardware.v2.recording.PickupMode;
import com.ralvafen.hardware.v2.recording.RecordingCallback;
import com.ralvafen.hardware.v2.recording.RecordingError;
import com.ralvafen.hardware.v2.recording.RecordingProtocol;
import com.ralvafen.hardware.v2.recording.RecordingState;
import com.ralvafen.hardware.v2.recording.RecordingStatus;
import com.ralvafen.hardware.v2.recording.RecordingTarget;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.notification.RecordForegroundController;

import encoding.PcmEncoder;
import encoding.SpeexHardwareEncoder;

import record.RecordParams;

import audio.AudioChunk;

import transfer.session.CancelHandle;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Single owner of a V2 recording session.
 */
public final class V2RecordControl implements AutoCloseable {

    private static final String TAG = "V2RecordControl";

    /**
     * Analytics sink; every call site wraps it so that a RuntimeException or LinkageError from
     * analytics never reaches the recording flow.
     */
    interface EventLogger {
        void log(String eventId, String eventPage, HashMap<String, String> params);
    }

    /**
     * Delays a callback and returns a handle that cancels it; the public constructor backs it with
     * a main-looper Handler, so scheduled callbacks run on the main thread and take the monitor
     * themselves.
     */
    interface TimeoutScheduler {
        CancelHandle schedule(Runnable callback, long delayMillis);
    }

    /**
     * Sends device commands and delivers status, audio and error events; the public constructor
     * passes the same client here and as owner.
     */
    private final RecordingApi dispatcher;
    /**
     * Closed last in close(), after the subscription is cancelled; when null nothing is closed.
     */
    private final AutoCloseable owner;
    /**
     * Run synchronously during startSession, before the 400 ms delay; a RuntimeException from it
     * finishes the start attempt through finishSessionDefault.
     */
    private final Runnable wifiCancel;
    /**
     * Sampled once per start, before wifiCancel runs; a true value makes onWifiCancelDelay skip
     * the sync pause wait and dispatch start directly.
     */
    private final BooleanSupplier wifiActiveSupplier;
    private final TimeoutScheduler scheduler;
    /**
     * Optional; when null, the hold and deferred-pause steps are skipped and syncConfirmed is set
     * without waiting.
     */
    private final TransferSyncManager syncClient;
    private final PcmEncoder encoder;
    /**
     * Looks up existing local records by key in prepareRecordInfo and answers the asynchronous
     * metadata query for the device file.
     */
    private final RecordInfoSource metadataService;
    /**
     * Combined with the device file name by TimeTextUtil.buildKey to form the local file id.
     */
    private final String userId;
    /**
     * Handle for the listener registered in the constructor; close() cancels it so no further
     * device events arrive.
     */
    private final CancelToken recordingSubscription;
    private EventLogger eventLogger = AnalyticsEvents::sendEvent;
    /**
     * Incremented when a command starts, is recovered, fails to dispatch or the control closes;
     * callbacks capture it and ignore themselves once it differs, and getActiveCommandToken
     * exposes it for timeout recovery.
     */
    private long commandToken;
    /**
     * Guards the 400 ms delay callback; recovery and close bump it so a delay that is already
     * queued does nothing when it fires.
     */
    private long wifiToken;
    /**
     * Identifies the current audio stream attach attempt; onStreamInterrupted and each new attach
     * bump it so that callbacks from older attempts are dropped.
     */
    private long streamSeq;
    /**
     * Identifies the current metadata query; resetSession and each new query bump it so that
     * callbacks still in flight become no-ops.
     */
    private long metadataSeq;
    /**
     * These four handles are nulled when their work fires or is cancelled, so later cleanup only
     * cancels work that is still live.
     */
    private CancelHandle wifiDelayHandle;
    private CancelHandle startTimeoutHandle;
    private CancelHandle stopTimeoutHandle;
    private CancelHandle syncPauseHandle;
    /**
     * True once the sync pause succeeded, the Wi-Fi-active path skipped it, or there is no sync
     * client; startAfterSyncPause refuses to start without it while a sync client exists.
     */
    private boolean syncConfirmed;
    /**
     * True when the device was already recording or paused when the start began; only then does
     * attachStream request the audio stream.
     */
    private boolean attachExisting;
    private boolean attaching;
    private boolean streamStarted;
    /**
     * Set on the first RECORDING or PAUSED state of a session, so onStarted and the start event
     * fire once per session.
     */
    private boolean started;
    /**
     * True while the last reported transition was a pause, so onResumed fires only after a
     * reported onPaused.
     */
    private boolean pausedNotified;
    /**
     * Last state pushed by the device, used only to emit one analytics event per change.
     */
    private RecordingState lastDeviceState;
    /**
     * Becomes true once the device reports RECORDING or PAUSED and the RecordInfo is ready; before
     * that, IDLE or STOPPED reports are ignored and failure paths release the sync hold and
     * notifier themselves.
     */
    private boolean attached;
    private boolean metadataPending;
    /**
     * Stays true after the first query of a session, so queryMetadataIfNeeded asks at most once;
     * metadataPending only covers the query in flight.
     */
    private boolean metadataRequested;

    /** Receives recording session events. */
    public interface SessionListener {
        /**
         * Called once per session, when the device first reports RECORDING or PAUSED, with the
         * duration clamped to whole non-negative int seconds.
         */
        void onStarted(RecordParams session, int durationSeconds);

        /**
         * Receives the launch type that was passed to startSession, not the source given to
         * requestPause.
         */
        void onPaused(String source);

        void onResumed();

        void onDurationChanged(int durationSeconds);

        /**
         * Both arrays are non-empty; called under the monitor for each chunk that arrives while
         * recording with a RecordInfo ready.
         */
        void onAudioEncoded(byte[] pcm, byte[] encoded);

        /**
         * Codes seen here: 1 for a start failure or default end, 2 when the sync-first start found
         * the device idle, 3, 4 and 5 for pause, resume and stop failures, 7 when the notifier
         * could not start, 8 from mapErrorCode.
         */
        void onStateChanged(int errorCode);

        /**
         * Called at most once per session, after onStopped, when the device reports IDLE or
         * STOPPED while a RecordInfo exists.
         */
        void onSaved(RecordParams session);

        /**
         * Called when the metadata query returns a record whose file id equals the local key.
         */
        default void onIdentityReady() {
        }

        default void onStopped() {
        }
    }

    /**
     * Outcome of requestStop; only ACCEPTED means a stop command was actually sent to the device.
     */
    public enum CommandResult {
        ACCEPTED, BUSY, NOT_READY, ALREADY_FINISHED, FAILED
    }

    /**
     * Assigned after the delegating constructor returns; every use checks for null first.
     */
    private RecordingControl notifier;
    private SessionListener listener;
    /**
     * Created fresh by each startSession; its file id is set once the device has reported a file
     * name.
     */
    private RecordParams session;
    /**
     * Stays null until the device reports a file name, so requestStop, queryPosition, metadata
     * queries and audio handling all refuse to act before then.
     */
    private RecordInfo recordInfo;
    /**
     * Session name reported by the device; matchesDeviceFile compares later statuses against it.
     */
    private String deviceFileId;
    private CancelHandle metadataQuery;

    /**
     * Only applyDeviceState changes it; startSession does not reset it, so a new session can begin
     * only while it is IDLE or STOPPED.
     */
    private RecordingState state = RecordingState.IDLE;

    /**
     * True while one command awaits its device answer; new start, pause, resume and stop requests
     * are rejected while it is set.
     */
    private boolean commandPending;
    /**
     * Pairs each acquireHold with exactly one release, whether through releaseSyncPause or
     * finishSyncClient.
     */
    private boolean syncHoldHeld;
    private boolean stopRequested;
    /**
     * When true, the start only needs the device to be idle, and it ends with code 2 instead of
     * recording.
     */
    private boolean syncRequested;
    private boolean released;
    /**
     * Set when a save completes; it blocks further callbacks, metadata queries and stop requests
     * until the next startSession clears it.
     */
    private boolean finished;

    /**
     * Uses the same client as dispatcher and as owner to close, a Speex encoder, the current
     * account's user id and a scheduler on the main looper.
     */
    public V2RecordControl(
            RecordingClient client,
            TransferSyncManager syncClient,
            RecordInfoSource metadataService,
            Runnable wifiCancel,
            BooleanSupplier wifiActive) {
        this(
                client,
                client,
                syncClient,
                new SpeexHardwareEncoder(),
                metadataService,
                AccountManager.getInstance().getmUserid(),
                wifiCancel,
                wifiActive,
                createScheduler());
        // The notifier's failure callback reports code 7 to the listener through
        // reportStartFailure.
        notifier = new RecordForegroundController(
                ElsaviaTjApplication.getAppContext(),
                this::reportStartFailure);
    }

    /**
     * Rejects a null dispatcher, encoder, metadata service, Wi-Fi action, Wi-Fi supplier or
     * scheduler; owner, syncClient and userId may be null.
     */
    private V2RecordControl(
            RecordingApi dispatcher,
            AutoCloseable owner,
            TransferSyncManager syncClient,
            PcmEncoder encoder,
            RecordInfoSource metadataService,
            String userId,
            Runnable wifiCancel,
            BooleanSupplier wifiActive,
            TimeoutScheduler scheduler) {
        if (dispatcher == null || encoder == null || metadataService == null || wifiCancel == null
                || wifiActive == null || scheduler == null) {
            throw new IllegalArgumentException("recording/transcoder/identity/preparation required");
        }
        this.wifiCancel = wifiCancel;
        this.wifiActiveSupplier = wifiActive;
        this.scheduler = scheduler;
        this.dispatcher = dispatcher;
        this.owner = owner;
        this.syncClient = syncClient;
        this.encoder = encoder;
        this.metadataService = metadataService;
        this.userId = userId;
        // Subscribes before construction finishes; each event is routed to a handler that takes
        // the monitor and checks released and the session flags itself.
        recordingSubscription = dispatcher.subscribe(new RecordingListener() {
            @Override
            public void onAudio(AudioChunk chunk) {
                V2RecordControl.this.onAudioChunk(chunk);
            }

            @Override
            public void onStatus(RecordingStatus status) {
                V2RecordControl.this.onDeviceStateChanged(status);
            }

            @Override
            public void onError(RecordingError error) {
                V2RecordControl.this.onStreamInterrupted(error);
            }
        });
    }

    private static TimeoutScheduler createScheduler() {
        Handler handler = new Handler(Looper.getMainLooper());
        return (callback, delayMillis) -> scheduleDelayed(handler, callback, delayMillis);
    }

    /**
     * Throws IllegalStateException when the Handler refuses the post, which callers catch; the
     * returned handle removes that exact Runnable from the queue.
     */
    private static CancelHandle scheduleDelayed(Handler handler, Runnable callback, long delayMillis) {
        if (!handler.postDelayed(callback, delayMillis)) {
            throw new IllegalStateException("Unable to schedule recording start");
        }
        return CancelHandle.create(() -> handler.removeCallbacks(callback));
    }

    public synchronized void setListener(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored unless the control is idle, not released and has no command pending. It resets every
     * per-session flag, starts the notifier, takes the sync hold, runs the Wi-Fi cancel action and
     * schedules onWifiCancelDelay 400 ms later.
     */
    public synchronized void startSession(String source, boolean syncBeforeStart) {
        if (released || commandPending || !isIdle()) {
            return;
        }
        syncRequested = syncBeforeStart;
        commandPending = true;
        // New token, so callbacks from any earlier session or command are dropped.
        commandToken++;
        syncConfirmed = false;
        session = new RecordParams();
        session.setLaunchType(source);
        recordInfo = null;
        deviceFileId = null;
        // Invalidates and cancels any metadata query left over from the previous session.
        resetSession();
        metadataRequested = false;
        attached = false;
        attachExisting = false;
        attaching = false;
        streamStarted = false;
        started = false;
        lastDeviceState = null;
        pausedNotified = false;
        finished = false;
        stopRequested = false;

        // A notifier that fails to start ends the attempt before any sync or device work is done,
        // reporting code 7.
        if (notifier != null && !notifier.start()) {
            commandPending = false;
            stopNotifier();
            reportStartFailure();
            return;
        }

        // Taken before the delay so that sync stays held while the Wi-Fi cancel takes effect.
        if (syncClient != null && !syncHoldHeld) {
            syncClient.acquireHold();
            syncHoldHeld = true;
        }

        // Fresh token for the delay callback; wifiActive is read before wifiCancel runs, so the
        // callback knows whether Wi-Fi had been active.
        long wifiOperationToken = ++wifiToken;
        boolean wifiWasActive = wifiActiveSupplier.getAsBoolean();
        try {
            AppLogger.debug(TAG, "record start cancelling Wi-Fi before sync pause");
            wifiCancel.run();
            wifiDelayHandle = scheduler.schedule(() -> onWifiCancelDelay(wifiOperationToken, wifiWasActive), 400);
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "record start preparation failed: " + e.getMessage());
            // Not yet attached, so finishSession releases the sync hold and stops the notifier
            // here, and clears commandPending.
            finishSessionDefault();
        }
    }

    /**
     * Accepted only while RECORDING with no command pending; a dispatch exception finishes the
     * session with code 3.
     */
    public synchronized void requestPause(String source) {
        if (released || commandPending || !isRecording()) {
            return;
        }
        commandPending = true;
        commandToken++;
        dispatchCommand(this::pauseRecording, 3);
    }

    public synchronized boolean isPaused() {
        return state == RecordingState.PAUSED;
    }

    /**
     * Accepted only while PAUSED with no command pending; a dispatch exception finishes the
     * session with code 4.
     */
    public synchronized void requestResume() {
        if (released || commandPending || !isPaused()) {
            return;
        }
        commandPending = true;
        commandToken++;
        dispatchCommand(this::resumeRecording, 4);
    }

    public synchronized boolean isRecording() {
        return state == RecordingState.RECORDING;
    }

    /**
     * STOPPED counts as idle, so a new session can start right after a save.
     */
    public synchronized boolean isIdle() {
        return state == RecordingState.IDLE || state == RecordingState.STOPPED;
    }

    public synchronized boolean isStopRequested() {
        return stopRequested;
    }

    /** Asks the device to stop and save the current recording. */
    public synchronized CommandResult requestStop() {
        // Checks run in order: not ready, already saved, busy, then state; e.g. paused, attached,
        // with a record and no command pending, gives ACCEPTED.
        if (released || !attached || recordInfo == null) {
            return CommandResult.NOT_READY;
        }
        if (finished) {
            return CommandResult.ALREADY_FINISHED;
        }
        if (commandPending || stopRequested) {
            return CommandResult.BUSY;
        }
        if (!isRecording() && !isPaused()) {
            return CommandResult.NOT_READY;
        }
        commandPending = true;
        stopRequested = true;
        long operationToken = ++commandToken;
        // dispatchCommand returns false after it has already finished the session with code 5
        // because the stop call threw.
        if (!dispatchCommand(() -> dispatchStop(operationToken), 5)) {
            return CommandResult.FAILED;
        }
        // Re-checked because the stop callback may already have run synchronously and cleared
        // stopRequested; only a stop that is still pending needs the 1.8 s timeout.
        if (stopRequested) {
            scheduleStopTimeout();
        }
        return CommandResult.ACCEPTED;
    }

    /**
     * A negative sequence is clamped to 0; outside an active recording the callback gets an
     * INTERNAL error instead of a device query.
     */
    public synchronized void queryPosition(long sequence, RecordingCallback<Integer> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        if (released || recordInfo == null || !(isRecording() || isPaused())) {
            callback.onError(new RecordingError(
                    RecordingError.ErrorCode.INTERNAL, "recording context is not active", null));
            return;
        }
        dispatcher.queryPosition(deviceFileId, Math.max(0, sequence), callback);
    }

    public synchronized void queryFileMetadata() {
        // At most one query runs at a time, and only while a RecordInfo and a non-empty device
        // file id exist.
        if (released || finished || metadataPending || recordInfo == null || deviceFileId == null
                || deviceFileId.isEmpty()) {
            return;
        }
        metadataPending = true;
        metadataRequested = true;
        // requestSeq captures this query, so a reset or a newer query turns its callbacks into
        // no-ops.
        long requestSeq = ++metadataSeq;
        AppLogger.debug(TAG,
                "file metadata query: deviceId=" + deviceFileId
                        + ", state=" + state
                        + ", streamStarted=" + streamStarted);
        RecordInfoSource.MetadataCallback callback = new RecordInfoSource.MetadataCallback() {
            @Override
            public void onResult(RecordInfo info) {
                synchronized (V2RecordControl.this) {
                    if (released || finished || !metadataPending || requestSeq != metadataSeq) {
                        return;
                    }
                    // A blank result is handled as a failure, which clears metadataPending without
                    // replacing recordInfo.
                    if (info == null || info.getFileId() == null || info.getFileId().isEmpty()) {
                        onFailure("empty recording identity");
                        return;
                    }
                    // The merged record keeps the larger duration and falls back to the local
                    // path; e.g. local 42 and remote 40 gives 42, so a remote answer never
                    // shortens the session.
                    info.setDuration(Math.max(info.getDuration(), recordInfo.getDuration()));
                    if (info.getPath() == null || info.getPath().isEmpty()) {
                        info.setPath(recordInfo.getPath());
                    }
                    // The file id must equal the key built in prepareRecordInfo; otherwise the
                    // local record is kept unchanged.
                    if (!recordInfo.getFileId().equals(info.getFileId())) {
                        onFailure("metadata identity mismatch");
                        return;
                    }
                    recordInfo = info;
                    // Replacing recordInfo here makes later duration updates and the save use the
                    // remote record.
                    session.setFileId(recordInfo.getFileId());
                    AppLogger.debug(TAG,
                            "identity ready: deviceId=" + deviceFileId
                                    + ", localId=" + info.getFileId()
                                    + ", name=" + info.getA1FileName());
                    metadataPending = false;
                    metadataQuery = null;
                    if (listener != null) {
                        listener.onIdentityReady();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                synchronized (V2RecordControl.this) {
                    if (released || finished || !metadataPending || requestSeq != metadataSeq) {
                        return;
                    }
                    metadataPending = false;
                    metadataQuery = null;
                    AppLogger.debug(TAG,
                            "file metadata unavailable: deviceId=" + deviceFileId
                                    + ", reason=" + message);
                }
            }
        };
        final CancelHandle handle;
        try {
            handle = metadataService.queryMetadata(deviceFileId, callback);
        } catch (RuntimeException e) {
            callback.onFailure(e.getMessage());
            return;
        }
        // The callback may have fired synchronously, or the session been reset, during the call;
        // then the handle is cancelled instead of stored.
        if (released || !metadataPending || requestSeq != metadataSeq) {
            if (handle != null) {
                handle.cancel();
            }
            return;
        }
        metadataQuery = handle;
    }

    public synchronized String getDeviceFileId() {
        return deviceFileId;
    }

    public synchronized long getActiveCommandToken() {
        // Returns 0 when nothing is pending, and recoverCommandTimeout always rejects 0.
        return released || !commandPending ? 0 : commandToken;
    }

    public synchronized RecordInfo getRecordInfo() {
        return recordInfo;
    }

    /** Recovers a V2 command whose callback did not arrive in time. */
    public synchronized boolean recoverCommandTimeout(long operationToken) {
        // Accepts only the token of the command that is still pending; a command that answered or
        // was superseded returns false.
        if (released || finished || !commandPending || operationToken == 0
                || operationToken != commandToken) {
            return false;
        }
        // Code names the command that timed out: 5 for stop, 3 when attached and recording (a
        // pause), 4 when attached and paused (a resume), otherwise 1 for start.
        int errorCode = stopRequested ? 5
                : attached && isRecording() ? 3
                        : attached && isPaused() ? 4
                                : 1;
        // Bumping both tokens orphans the late device callback and any queued Wi-Fi delay; the
        // pending sync pause is cancelled as well.
        commandToken++;
        wifiToken++;
        if (wifiDelayHandle != null) {
            wifiDelayHandle.cancel();
        }
        wifiDelayHandle = null;
        if (syncPauseHandle != null) {
            syncPauseHandle.cancel();
        }
        syncPauseHandle = null;
        AppLogger.warn(TAG, "record command recovery timeout, token=" + operationToken);
        reportCommandFailure(errorCode, "COMMAND_TIMEOUT");
        finishSession(errorCode);
        return true;
    }

    private void onAudioChunk(AudioChunk chunk) {
        // Runs on the dispatcher's callback thread; chunks are dropped unless the state is
        // RECORDING and a RecordInfo exists.
        byte[] encoded = null;
        SessionListener active;
        synchronized (this) {
            if (released || chunk == null || !isRecording() || recordInfo == null) {
                return;
            }
            byte[] data = chunk.getPcm();
            encoded = encoder.encode(data);
            if (data == null || data.length == 0 || encoded == null || encoded.length == 0) {
                return;
            }
            // Rounds the chunk position up to whole seconds: 1000 gives 1, 1001 gives 2; the
            // stored duration only grows.
            long duration = Math.max(0, (chunk.getPositionMillis() + 999) / 1000);
            recordInfo.setDuration(Math.max(recordInfo.getDuration(), duration));
            updateNotification();
            active = listener;
            if (active != null) {
                // Called under the monitor, so listener callbacks must not block on another thread
                // that needs this control.
                active.onAudioEncoded(data, encoded);
                listener.onDurationChanged(getDurationSeconds());
            }
        }
    }

    private void onStreamInterrupted(RecordingError error) {
        // A pending stop ends with code 5; an attached session continues and reattaches only while
        // recording; anything else ends with the default code.
        synchronized (this) {
            if (released || finished || session == null) {
                return;
            }
            reportFailureEvent("stream_interrupted", "Z020034", "audio_stream_observer",
                    error == null ? "UNKNOWN" : error.getCode().name(), "sdk");
            // Invalidates the callbacks of the attach attempt that was just interrupted.
            streamSeq++;
            if (stopRequested) {
                finishSession(5);
                return;
            }
            if (attached && (isRecording() || isPaused())) {
                AppLogger.warn(TAG, "audio stream interrupted, state=" + state
                        + ", kind=" + (error == null ? "unknown" : error.getCode())
                        + ", message=" + (error == null ? "" : error.getMessage()));
                // Clearing both flags lets attachStream try again, now if recording or on the next
                // RECORDING state.
                attaching = false;
                streamStarted = false;
                if (isRecording()) {
                    attachStream();
                }
                return;
            }
            finishSessionDefault();
        }
    }

    @Override
    public synchronized void close() {
        if (released) {
            return;
        }
        released = true;
        listener = null;
        commandPending = false;
        stopRequested = false;
        // Token bumps orphan every device, timeout and delay callback still in flight.
        commandToken++;
        wifiToken++;
        if (wifiDelayHandle != null) {
            runCleanupStep(wifiDelayHandle::cancel);
        }
        wifiDelayHandle = null;
        runCleanupStep(this::cancelStartTimeout);
        runCleanupStep(this::cancelStopTimeout);
        runCleanupStep(recordingSubscription::cancel);
        runCleanupStep(this::resetSession);
        if (syncPauseHandle != null) {
            runCleanupStep(syncPauseHandle::cancel);
        }
        syncPauseHandle = null;
        // The hold is released without resuming sync, unlike the save path.
        runCleanupStep(this::releaseSyncPause);
        runCleanupStep(encoder::release);
        runCleanupStep(this::stopNotifier);
        if (owner != null) {
            try {
                owner.close();
            } catch (Exception e) {
                AppLogger.error(TAG, "recording owner cleanup failed: " + e.getMessage());
            }
        }
    }

    /**
     * Used for stop answers: a missing or non-idle status, or one from another file, ends with the
     * default code (5 while a stop is pending); otherwise the idle state is applied as a save.
     */
    private void applyIdleState(com.ralvafen.hardware.v2.recording.RecordingStatus status) {
        synchronized (V2RecordControl.this) {
            if (!released && !finished) {
                if (status == null || !matchesDeviceFile(status)
                        || (status.getState() != RecordingState.IDLE
                                && status.getState() != RecordingState.STOPPED)) {
                    finishSessionDefault();
                    return;
                }
                applyDeviceState(status);
            }
        }
    }

    /**
     * Invoked by the notifier's failure callback and by startSession; reports code 7 unless
     * released or finished.
     */
    private void reportStartFailure() {
        synchronized (this) {
            if (!released && !finished && listener != null) {
                listener.onStateChanged(7);
            }
        }
    }

    private void finishSessionDefault() {
        synchronized (this) {
            // Code 5 while a stop is pending, otherwise 1.
            finishSession(stopRequested ? 5 : 1);
        }
    }

    /**
     * Ends an attempt without marking it finished, so a later save is still possible. Timeouts are
     * cancelled and command flags cleared.
     */
    private void finishSession(int errorCode) {
        synchronized (V2RecordControl.this) {
            if (released || session == null || finished) {
                return;
            }
            cancelStartTimeout();
            cancelStopTimeout();
            commandPending = false;
            stopRequested = false;
            // Before attach, nothing else will release the sync hold or the notifier; after attach
            // they stay until an IDLE or STOPPED state or close.
            if (!attached) {
                releaseSyncPause();
                stopNotifier();
            }
            if (listener != null) {
                listener.onStateChanged(errorCode);
            }
        }
    }

    /**
     * If sync cannot confirm the pause, the recording start is not sent.
     */
    private void waitForSyncPause() {
        // Captured before calling the sync client, so the callbacks and the check after the call
        // can detect a start that has been superseded.
        final long operationToken = commandToken;
        if (syncClient == null) {
            syncConfirmed = true;
            scheduleStartStatusQuery();
            return;
        }
        // Only a successful pause leads to the status query; a failure ends the start with code 1
        // without any device command.
        AppLogger.debug(TAG, "record start waiting for sync pause callback");
        if (!syncHoldHeld) {
            syncClient.acquireHold();
            syncHoldHeld = true;
        }
        CancelHandle pauseHandle = syncClient.startSyncDeferred(new TransferSyncManager.SyncCallback() {
            @Override
            public void onSuccess() {
                synchronized (V2RecordControl.this) {
                    if (released || !commandPending || operationToken != commandToken) {
                        return;
                    }
                    syncPauseHandle = null;
                    syncConfirmed = true;
                    AppLogger.debug(TAG, "sync pause confirmed; querying recording status");
                    scheduleStartStatusQuery();
                }
            }

            @Override
            public void onFailure(String message, Throwable throwable) {
                synchronized (V2RecordControl.this) {
                    if (released || !commandPending || operationToken != commandToken) {
                        return;
                    }
                    syncPauseHandle = null;
                    AppLogger.error(TAG, "sync pause not confirmed; recording start blocked: " + message);
                    finishSessionDefault();
                }
            }
        });
        // The callback may already have run, or the start been cancelled, during
        // startSyncDeferred; then the handle is cancelled instead of stored.
        synchronized (this) {
            if (released || !commandPending || syncConfirmed || operationToken != commandToken) {
                if (pauseHandle != null) {
                    pauseHandle.cancel();
                }
            } else {
                syncPauseHandle = pauseHandle;
            }
        }
    }

    /**
     * Chooses the start path from the device status: IDLE or STOPPED dispatches a new start unless
     * a sync-first start was requested, RECORDING or PAUSED attaches to the running recording,
     * anything else aborts with code 1.
     */
    private void startAfterSyncPause(com.ralvafen.hardware.v2.recording.RecordingStatus status) {
        synchronized (this) {
            if (released) {
                return;
            }
            if (syncClient != null && !syncConfirmed) {
                AppLogger.error(TAG, "record start blocked before sync pause confirmation");
                finishSession(1);
                return;
            }
            // Cleared so the abort and attach paths see no pending command; set again just before
            // start is dispatched.
            commandPending = false;

            if (status == null) {
                releaseSyncPause();
                abortStart();
            } else if (status.getState() == RecordingState.IDLE
                    || status.getState() == RecordingState.STOPPED) {
                // A sync-first start only needed the device to be idle, so the hold is released
                // and code 2 is reported without recording.
                if (syncRequested) {
                    releaseSyncPause();
                    stopNotifier();
                    if (listener != null) {
                        listener.onStateChanged(2);
                    }
                    return;
                }
                commandPending = true;
                AppLogger.debug(TAG, "sync pause confirmed; dispatching recording start");
                dispatchStart();
            } else if (status.getState() == RecordingState.RECORDING
                    || status.getState() == RecordingState.PAUSED) {
                // Marks the recording as already running, which later makes attachStream request
                // the audio stream.
                attachExisting = true;
                applyDeviceState(status);
            } else {
                releaseSyncPause();
                abortStart();
            }
        }
    }

    private void pauseRecording() {
        // Success must show PAUSED for the same file; otherwise the session ends with code 3.
        dispatcher.pause(createStateCallback(RecordingState.PAUSED, 3));
    }

    private void resumeRecording() {
        dispatcher.resume(createStateCallback(RecordingState.RECORDING, 4));
    }

    /**
     * Used after the stop timeout: an idle answer is applied as a save, any other status or an
     * error ends with code 5.
     */
    private void queryStopStatus(long operationToken) {
        dispatcher.queryStatus(new RecordingCallback<com.ralvafen.hardware.v2.recording.RecordingStatus>() {
            @Override
            public void onSuccess(com.ralvafen.hardware.v2.recording.RecordingStatus status) {
                synchronized (V2RecordControl.this) {
                    if (released || !stopRequested || operationToken != commandToken) {
                        return;
                    }
                    if (status != null && (status.getState() == RecordingState.IDLE
                            || status.getState() == RecordingState.STOPPED)) {
                        applyIdleState(status);
                    } else {
                        commandPending = false;
                        finishSession(5);
                    }
                }
            }

            @Override
            public void onError(RecordingError error) {
                synchronized (V2RecordControl.this) {
                    if (released || !stopRequested || operationToken != commandToken) {
                        return;
                    }
                    logCommandFailure(5, error);
                    finishSession(5);
                }
            }
        });
    }

    /**
     * Success does not check commandPending, since startAfterSyncPause handles every status
     * itself.
     */
    private void queryStartStatus(long operationToken) {
        dispatcher.queryStatus(new RecordingCallback<com.ralvafen.hardware.v2.recording.RecordingStatus>() {
            @Override
            public void onSuccess(com.ralvafen.hardware.v2.recording.RecordingStatus status) {
                synchronized (V2RecordControl.this) {
                    if (released || operationToken != commandToken) {
                        return;
                    }
                    startAfterSyncPause(status);
                }
            }

            @Override
            public void onError(RecordingError error) {
                synchronized (V2RecordControl.this) {
                    // Errors after attach are ignored, because the session is already running.
                    if (released || !commandPending || operationToken != commandToken || attached) {
                        return;
                    }
                    logCommandFailure(1, error);
                    finishSessionDefault();
                }
            }
        });
    }

    /**
     * Success goes through applyIdleState, so the session saves only when the device confirms IDLE
     * or STOPPED for the same file.
     */
    private void dispatchStop(long operationToken) {
        dispatcher.stop(new RecordingCallback<com.ralvafen.hardware.v2.recording.RecordingStatus>() {
            @Override
            public void onSuccess(com.ralvafen.hardware.v2.recording.RecordingStatus status) {
                synchronized (V2RecordControl.this) {
                    if (released || operationToken != commandToken) {
                        return;
                    }
                    applyIdleState(status);
                }
            }

            @Override
            public void onError(RecordingError error) {
                synchronized (V2RecordControl.this) {
                    if (released || finished || !commandPending || operationToken != commandToken) {
                        return;
                    }
                    logCommandFailure(5, error);
                    finishSession(5);
                }
            }
        });
    }

    /**
     * Called when the stop timeout fires; it queries status at once, unless the stop already
     * finished or the session never attached.
     */
    private void scheduleStopStatusQuery() {
        synchronized (this) {
            if (released || !stopRequested || !attached) {
                return;
            }
            AppLogger.warn(TAG, "stop callback timeout; querying recording status");
            long operationToken = commandToken;
            dispatchCommand(() -> queryStopStatus(operationToken), 5);
        }
    }

    private void scheduleStartStatusQuery() {
        synchronized (this) {
            if (released) {
                return;
            }
            long operationToken = commandToken;
            // A dispatch exception finishes the session with code 1.
            dispatchCommand(() -> queryStartStatus(operationToken), 1);
        }
    }

    /**
     * Queries the recording status if the start callback has not arrived within 1.8 seconds.
     */
    private synchronized void scheduleStartTimeout() {
        cancelStartTimeout();
        long operationToken = commandToken;
        // A failure to schedule only logs, leaving the start waiting for its own callback.
        try {
            startTimeoutHandle = scheduler.schedule(() -> onStartTimeout(operationToken), 1800);
        } catch (RuntimeException e) {
            AppLogger.warn(TAG, "unable to schedule start timeout: " + e.getMessage());
        }
    }

    private synchronized void cancelStartTimeout() {
        if (startTimeoutHandle != null) {
            startTimeoutHandle.cancel();
        }
        startTimeoutHandle = null;
    }

    private void onStartTimeout(long operationToken) {
        synchronized (this) {
            if (released || operationToken != commandToken) {
                return;
            }
            startTimeoutHandle = null;
            // Skips the query when the start has already attached or a stop has replaced it.
            if (released || !commandPending || attached || stopRequested) {
                return;
            }
            AppLogger.warn(TAG, "start callback timeout; querying recording status");
            scheduleStartStatusQuery();
        }
    }

    private synchronized void scheduleStopTimeout() {
        cancelStopTimeout();
        long operationToken = commandToken;
        try {
            // Same 1.8 s delay as the start timeout; a scheduling failure only logs.
            stopTimeoutHandle = scheduler.schedule(() -> onStopTimeout(operationToken), 1800);
        } catch (RuntimeException e) {
            AppLogger.warn(TAG, "unable to schedule stop timeout: " + e.getMessage());
        }
    }

    private synchronized void cancelStopTimeout() {
        if (stopTimeoutHandle != null) {
            stopTimeoutHandle.cancel();
        }
        stopTimeoutHandle = null;
    }

    private void onStopTimeout(long operationToken) {
        synchronized (this) {
            if (released || operationToken != commandToken) {
                return;
            }
            stopTimeoutHandle = null;
            scheduleStopStatusQuery();
        }
    }

    /**
     * Catches RuntimeException only; an Error still propagates out of close().
     */
    private void runCleanupStep(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "recording cleanup failed: " + e.getMessage());
        }
    }

    /**
     * Runs the device call synchronously. On RuntimeException it logs, reports a dispatch failure
     * if a command was pending, bumps commandToken so callbacks from the failed call are dropped,
     * and finishes with the given code.
     */
    private boolean dispatchCommand(Runnable command, int errorCode) {
        try {
            command.run();
            return true;
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "record command dispatch failed: " + e.getMessage());
            if (!released && !finished && commandPending) {
                reportCommandFailure(errorCode, "DISPATCH_EXCEPTION");
            }
            commandToken++;
            finishSession(errorCode);
            return false;
        }
    }

    /**
     * Shared by pause and resume. Success applies the status only when it names this file and
     * reached the expected state. A mismatch or error ends the session with errorCode unless a
     * status push already set the state to expected.
     */
    private RecordingCallback<com.ralvafen.hardware.v2.recording.RecordingStatus> createStateCallback(
            RecordingState expected, int errorCode) {
        long operationToken = commandToken;
        return new RecordingCallback<com.ralvafen.hardware.v2.recording.RecordingStatus>() {
            @Override
            public void onSuccess(com.ralvafen.hardware.v2.recording.RecordingStatus status) {
                synchronized (V2RecordControl.this) {
                    if (released || finished || operationToken != commandToken) {
                        return;
                    }
                    if (status == null || !matchesDeviceFile(status) || status.getState() != expected) {
                        if (state != expected) {
                            finishSession(errorCode);
                        }
                        return;
                    }
                    applyDeviceState(status);
                }
            }

            @Override
            public void onError(RecordingError error) {
                synchronized (V2RecordControl.this) {
                    if (released || finished || !commandPending || operationToken != commandToken) {
                        return;
                    }
                    if (state == expected) {
                        return;
                    }
                    logCommandFailure(errorCode, error);
                    finishSession(errorCode);
                }
            }
        };
    }

    /**
     * Lenient: with no known file id, or a null or blank reported name, the status is accepted;
     * only two different non-blank names reject it.
     */
    private boolean matchesDeviceFile(com.ralvafen.hardware.v2.recording.RecordingStatus status) {
        String reported = status.getSessionName();
        return deviceFileId == null || reported == null || reported.trim().isEmpty() || deviceFileId.equals(reported);
    }

    private void logCommandFailure(int errorCode,
            RecordingError error) {
        // Code 3 maps to pause, 4 to resume, 5 to save and any other value to start;
        // reportCommandFailure uses the same mapping.
        String action = errorCode == 3 ? "pause"
                : errorCode == 4 ? "resume"
                : errorCode == 5 ? "save" : "start";
        String eventId = errorCode == 3 ? "Z020029"
                : errorCode == 4 ? "Z020031"
                : errorCode == 5 ? "Z020033"
                : "Z020027";
        reportFailureEvent(action, eventId, "recording_command",
                error == null ? "UNKNOWN" : error.getCode().name(), "sdk");
        AppLogger.error(TAG, "operation=" + errorCode
                + ", state=" + state
                + ", kind=" + (error == null ? "unknown" : error.getCode())
                + ", message=" + (error == null ? "" : error.getMessage()));
    }

    /**
     * Pushes are ignored until attached; before that, start and status callbacks drive
     * applyDeviceState directly.
     */
    private void onDeviceStateChanged(com.ralvafen.hardware.v2.recording.RecordingStatus status) {
        synchronized (V2RecordControl.this) {
            if (!attached || finished) {
                return;
            }
            // Logs only real changes, so repeated pushes of the same state send one event.
            if (status != null && matchesDeviceFile(status) && lastDeviceState != status.getState()) {
                lastDeviceState = status.getState();
                try {
                    HashMap<String, String> params = AnalyticsEvents.buildRecordEventParams(
                            recordInfo, "device_state", null);
                    params.put("recording_state", status.getState().name());
                    String fileId = deviceFileId;
                    if (fileId != null) {
                        params.put("device_file_id", fileId);
                    }
                    eventLogger.log("Z020034", "state", params);
                } catch (RuntimeException | LinkageError ignored) {
                    // Analytics failures must not interrupt recording.
                }
            }
            applyDeviceState(status);
        }
    }

    /**
     * RECORDING or PAUSED statuses build the RecordInfo, mark the session attached and report
     * start, pause or resume once each. IDLE or STOPPED statuses after attach reset the session,
     * release the hold while resuming sync, stop the notifier and report the save once.
     */
    private void applyDeviceState(com.ralvafen.hardware.v2.recording.RecordingStatus status) {
        synchronized (V2RecordControl.this) {
            if (released || session == null || status == null || finished
                    || !matchesDeviceFile(status)) {
                return;
            }
            RecordingState next = status.getState();
            if (next == RecordingState.RECORDING || next == RecordingState.PAUSED) {
                // Any running state proves the start landed, so its timeout is dropped.
                cancelStartTimeout();
            }
            if (next == RecordingState.IDLE || next == RecordingState.STOPPED) {
                cancelStopTimeout();
            }
            // Before attach an idle report means no recording exists, so state and commandPending
            // stay unchanged.
            if ((next == RecordingState.IDLE || next == RecordingState.STOPPED) && !attached) {
                return;
            }
            // While a stop is pending, RECORDING or PAUSED pushes keep commandPending set; only
            // the idle answer clears it.
            if (!stopRequested || next == RecordingState.IDLE || next == RecordingState.STOPPED) {
                commandPending = false;
            }
            state = next;

            if (next == RecordingState.RECORDING || next == RecordingState.PAUSED) {
                // Fails only when the device gives no usable file name or the built key is empty;
                // the start then aborts with code 1.
                if (!prepareRecordInfo(status.getSessionName(), status.getDuration())) {
                    releaseSyncPause();
                    abortStart();
                    return;
                }
                updateDurationFromState(status);
                attached = true;
                if (next == RecordingState.RECORDING) {
                    // Read before any change, so a resume is reported only when a pause had been
                    // reported before.
                    boolean pausedBeforeApplying = pausedNotified;
                    if (!started) {
                        started = true;
                        reportResultEvent(attachExisting ? "attach_existing" : "start", "Z020027", null);
                        notifyStarted();
                    } else if (pausedBeforeApplying) {
                        pausedNotified = false;
                        reportResultEvent("resume", "Z020031", null);
                        if (listener != null) {
                            listener.onResumed();
                        }
                    }
                    // For a fresh start this returns at once; only an existing recording requests
                    // the stream.
                    attachStream();
                } else {
                    boolean wasStarted = started;
                    if (!wasStarted) {
                        started = true;
                        reportResultEvent(attachExisting ? "attach_existing" : "start", "Z020027", null);
                        notifyStarted();
                    }
                    if (!pausedNotified) {
                        pausedNotified = true;
                        if (wasStarted) {
                            reportResultEvent("pause", "Z020029", null);
                        }
                        if (listener != null) {
                            listener.onPaused(session.getLaunchType());
                        }
                    }
                }
                publishStatus();
                // For an existing recording that is still recording, the metadata query waits
                // until the stream attaches; attachStream's callbacks trigger it then.
                if (!attachExisting || streamStarted || next == RecordingState.PAUSED) {
                    queryMetadataIfNeeded();
                }
            } else if (next == RecordingState.IDLE || next == RecordingState.STOPPED) {
                resetSession();
                updateDurationFromState(status);
                attachExisting = false;
                attaching = false;
                streamStarted = false;
                if (listener != null) {
                    listener.onStopped();
                }
                // Resumes sync, unlike the releaseSyncPause used on failure paths.
                finishSyncClient();
                stopNotifier();
                // A RecordInfo means the device had reported a file, so this counts as a save;
                // finished prevents a second onSaved.
                if (recordInfo != null && !finished) {
                    finished = true;
                    reportResultEvent("save", "Z020033", null);
                    stopRequested = false;
                    if (listener != null) {
                        listener.onSaved(session);
                    }
                }
            }
        }
    }

    private void queryMetadataIfNeeded() {
        // Runs the query only once per session; metadataRequested is reset by startSession.
        if (!metadataRequested) {
            queryFileMetadata();
        }
    }

    private void resetSession() {
        // Bumping the sequence invalidates the callbacks of the cancelled query even if cancel has
        // no effect.
        metadataSeq++;
        metadataPending = false;
        CancelHandle handle = metadataQuery;
        metadataQuery = null;
        if (handle != null) {
            handle.cancel();
        }
    }

    /**
     * Loads or creates the local record only once the device has reported a file id.
     */
    private boolean prepareRecordInfo(String reportedName, Long reportedDuration) {
        if (recordInfo != null) {
            return true;
        }
        if (reportedName == null || reportedName.trim().isEmpty()) {
            return false;
        }
        // The raw device name becomes deviceFileId, and the local key combines it with userId; an
        // empty key fails.
        deviceFileId = reportedName;
        reportedName = TimeTextUtil.buildKey(userId, deviceFileId);
        if (reportedName.isEmpty()) {
            return false;
        }
        // An existing local record is reused, and given the default recorder path when it has
        // none.
        recordInfo = metadataService.findByFileId(reportedName);
        if (recordInfo != null) {
            if (recordInfo.getPath() == null || recordInfo.getPath().isEmpty()) {
                recordInfo.setPath(AppConfig.getRecorderPath('0') + reportedName + ".wav");
            }
            session.setFileId(reportedName);
            return true;
        }
        recordInfo = new RecordInfo();
        recordInfo.setUserId(userId);
        recordInfo.setFileId(reportedName);
        long now = System.currentTimeMillis();
        // The start date is backdated by the reported duration and clamped at 0; e.g. now 10000
        // and duration 4000 gives 6000, and a duration larger than now gives 0.
        long requestedAge = reportedDuration == null ? 0 : Math.max(0, reportedDuration);
        long startDate = requestedAge > now ? 0 : now - requestedAge;
        recordInfo.setStartDate(startDate);
        recordInfo.setRemarkName(TimeTextUtil.formatAiRingName(null, startDate));
        recordInfo.setOrigin(Integer.parseInt("16"));
        // Duration starts at 0 and only grows from audio chunk positions and status durations.
        recordInfo.setDuration(0);
        recordInfo.setPath(AppConfig.getRecorderPath('0') + reportedName + ".wav");
        session.setFileId(reportedName);
        return true;
    }

    private void abortStart() {
        // An attached session keeps its notifier, which the later idle state or close stops.
        if (!attached) {
            stopNotifier();
        }
        if (listener != null) {
            listener.onStateChanged(1);
        }
    }

    /**
     * Errors after attach are ignored; otherwise the error's cause chain chooses code 8 or 1.
     */
    private RecordingCallback<com.ralvafen.hardware.v2.recording.RecordingStatus> createStartCallback() {
        long operationToken = commandToken;
        return new RecordingCallback<com.ralvafen.hardware.v2.recording.RecordingStatus>() {
            @Override
            public void onSuccess(com.ralvafen.hardware.v2.recording.RecordingStatus status) {
                synchronized (V2RecordControl.this) {
                    if (released || operationToken != commandToken) {
                        return;
                    }
                    applyDeviceState(status);
                }
            }

            @Override
            public void onError(RecordingError error) {
                synchronized (V2RecordControl.this) {
                    if (released || !commandPending || operationToken != commandToken || attached) {
                        return;
                    }
                    logCommandFailure(1, error);
                    finishSession(mapErrorCode(error));
                }
            }
        };
    }

    private void attachStream() {
        // Only for recordings that were already running at start; attaching prevents overlapping
        // requests, and streamStarted prevents repeat attaches.
        if (!attachExisting || streamStarted || attaching) {
            return;
        }
        attaching = true;
        // This attempt number lets an interruption or a newer attempt discard this callback.
        long attempt = ++streamSeq;
        dispatcher.attachAudioStream(new RecordingCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                synchronized (V2RecordControl.this) {
                    if (released || finished || attempt != streamSeq || !attaching) {
                        return;
                    }
                    attaching = false;
                    streamStarted = true;
                    queryMetadataIfNeeded();
                }
            }

            @Override
            public void onError(RecordingError error) {
                synchronized (V2RecordControl.this) {
                    if (released || finished || attempt != streamSeq || !attaching) {
                        return;
                    }
                    reportFailureEvent("stream_attach", "Z020034",
                            "audio_stream_attach",
                            error == null ? "UNKNOWN" : error.getCode().name(), "sdk");
                    attaching = false;
                    // A failed attach still triggers the metadata query that was waiting for it.
                    queryMetadataIfNeeded();
                }
                AppLogger.warn(TAG, "audio stream attach failed, state=" + state
                        + ", kind=" + (error == null ? "unknown" : error.getCode())
                        + ", message=" + (error == null ? "" : error.getMessage()));
            }
        });
    }

    private void reportCommandFailure(int errorCode, String detail) {
        String action = errorCode == 3 ? "pause"
                : errorCode == 4 ? "resume"
                : errorCode == 5 ? "save" : "start";
        String eventId = errorCode == 3 ? "Z020029"
                : errorCode == 4 ? "Z020031"
                : errorCode == 5 ? "Z020033"
                        : "Z020027";
        // COMMAND_TIMEOUT is logged as stage command_recovery, any other detail as
        // command_dispatch, with origin business rather than sdk.
        reportFailureEvent(action, eventId,
                "COMMAND_TIMEOUT".equals(detail) ? "command_recovery" : "command_dispatch", detail, "business");
    }

    private void reportFailureEvent(String action, String event, String stage,
            String kind, String origin) {
        try {
            // recordInfo may still be null here for failures before a file is known.
            HashMap<String, String> params = AnalyticsEvents.buildRecordEventParams(
                    recordInfo, action, "failure");
            String fileId = deviceFileId;
            if (fileId != null) {
                params.put("device_file_id", fileId);
            }
            params.put("stage", stage);
            params.put("error_kind", kind);
            params.put("error_detail", kind);
            params.put("error_origin", origin);
            eventLogger.log(event, "result", params);
        } catch (RuntimeException | LinkageError ignored) {
            // Analytics failures are ignored.
        }
    }

    private void reportResultEvent(String action, String event, RecordingError error) {
        try {
            HashMap<String, String> params = AnalyticsEvents.buildRecordEventParams(
                    recordInfo, action, error == null ? "success" : "failure");
            String fileId = deviceFileId;
            if (fileId != null) {
                params.put("device_file_id", fileId);
            }
            if (error != null) {
                params.put("error_kind", error.getCode().name());
                params.put("error_detail", error.getCode().name());
            }
            eventLogger.log(event, "result", params);
        } catch (RuntimeException | LinkageError ignored) {
            // Analytics failures are ignored.
        }
    }

    /** Returns 8 when the error's cause chain holds protocol result code 769, otherwise 1. */
    static int mapErrorCode(RecordingError error) {
        Throwable candidate = error == null ? null : error.getCause();
        // Walks the whole cause chain, so a protocol exception wrapped several levels deep still
        // counts.
        while (candidate != null) {
            if (candidate instanceof RecordingProtocol.ProtocolException
                    && ((RecordingProtocol.ProtocolException) candidate)
                            .getResultCode() == 769) {
                return 8;
            }
            candidate = candidate.getCause();
        }
        return 1;
    }

    private void publishStatus() {
        updateNotification();
        if (listener != null) {
            listener.onDurationChanged(getDurationSeconds());
        }
    }

    private void updateNotification() {
        if (notifier != null) {
            // isPaused is reentrant on this monitor, which every caller already holds.
            notifier.onStateChanged(isPaused(), getDurationSeconds());
        }
    }

    private void updateDurationFromState(com.ralvafen.hardware.v2.recording.RecordingStatus status) {
        // A missing status duration leaves the stored value alone; otherwise the larger value
        // wins.
        if (recordInfo != null && status.getDuration() != null) {
            recordInfo.setDuration(Math.max(recordInfo.getDuration(), status.getDuration().longValue()));
        }
    }

    private int getDurationSeconds() {
        // Clamps a negative duration to 0 and a very large one to Integer.MAX_VALUE.
        return recordInfo == null ? 0
                : (int) Math.min(Integer.MAX_VALUE, Math.max(0, recordInfo.getDuration()));
    }

    private void notifyStarted() {
        if (listener != null) {
            listener.onStarted(session, getDurationSeconds());
        }
    }

    private void dispatchStart() {
        // A dispatch exception has already finished the session with code 1, so no timeout is
        // scheduled.
        if (!dispatchCommand(this::dispatchStartRecording, 1)) {
            return;
        }
        // Only a start still waiting for its callback needs the 1.8 s timeout.
        if (commandPending) {
            scheduleStartTimeout();
        }
    }

    private void dispatchStartRecording() {
        dispatcher.start(RecordingTarget.TRANSCRIBE, PickupMode.OMNI, createStartCallback());
    }

    private void onWifiCancelDelay(long operationToken, boolean wifiWasActive) {
        synchronized (this) {
            // Dropped when recovery, close or a newer start has moved the token on, or when the
            // start is no longer pending.
            if (released || operationToken != wifiToken || !commandPending) {
                return;
            }
            wifiDelayHandle = null;
            AppLogger.debug(TAG, "Wi-Fi cancel delay elapsed; wifiActive=" + wifiWasActive);
            // With Wi-Fi active, start is dispatched at once and sync counts as confirmed;
            // otherwise the sync pause wait begins, and an exception there ends with code 1.
            if (wifiWasActive) {
                syncConfirmed = true;
                commandPending = true;
                dispatchStart();
            } else {
                dispatchCommand(this::waitForSyncPause, 1);
            }
        }
    }

    private void stopNotifier() {
        if (notifier != null) {
            notifier.stop();
        }
    }

    private void releaseSyncPause() {
        TransferSyncManager client;
        synchronized (this) {
            // The flag is flipped under the monitor and the client is called after it, so the hold
            // is released at most once.
            if (!syncHoldHeld) {
                return;
            }
            syncHoldHeld = false;
            client = syncClient;
        }
        if (client != null) {
            client.releaseHold();
        }
    }

    private void finishSyncClient() {
        TransferSyncManager client;
        synchronized (this) {
            // Same once-only guard as releaseSyncPause, but the client is also asked to resume
            // sync.
            if (!syncHoldHeld) {
                return;
            }
            syncHoldHeld = false;
            client = syncClient;
        }
        if (client != null) {
            client.releaseHoldAndResume();
        }
    }
}
