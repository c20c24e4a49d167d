/*
 * Decides when to hand a recording or paused session to a Launcher. start subscribes to the
 * client's status stream, and scheduleStart arms a delayed status query. Each fresh status that
 * passes the eligibility and cooldown checks is passed to Launcher.shouldLaunch. Flags guarded by
 * the object's monitor keep at most one query and one evaluation running at a time. A generation
 * counter ties each timer and callback to the start that made it, and a version counter drops
 * query results that raced with a state change.
 */
package app.recording.control;

import com.ralvafen.hardware.v2.recording.CancelToken;
import com.ralvafen.hardware.v2.recording.RecordingCallback;
import com.ralvafen.hardware.v2.recording.RecordingError;
import com.ralvafen.hardware.v2.recording.RecordingState;
import com.ralvafen.hardware.v2.recording.RecordingStatus;

import java.util.WeakHashMap;

import app.device4.RecordingApi;
import app.device4.RecordingListener;

/**
 * Session control: launches for a recording or paused session once the start delay has passed,
 * no stop is pending and the foreground state allows it.
 */
public final class RecordingSession implements AutoCloseable {
    /**
     * Delay between scheduleStart and the first status query.
     */
    private static final long START_DELAY_MS = 1_000L;
    /**
     * While this delay runs, stopPending keeps isEligible false.
     */
    private static final long STOP_DELAY_MS = 300L;
    /**
     * Minimum gap between two approved launches, compared against Clock.elapsedRealtime readings.
     */
    private static final long LAUNCH_COOLDOWN_MS = 1_500L;

    private final ForegroundState foregroundState;
    private final Launcher launcher;
    private final Scheduler scheduler;
    private final Clock clock;

    private String sessionId;
    private RecordingApi client;
    private Cancellable startTimer;
    private Cancellable stopTimer;
    private CancelToken subscription;
    /**
     * Long.MIN_VALUE means no cooldown applies. It is tested explicitly because now minus
     * MIN_VALUE would overflow.
     */
    private long lastLaunchTime = Long.MIN_VALUE;
    private RecordingStatus recording;

    /**
     * True while the Launcher is consulted, and kept true after an approval until onEvaluationDone
     * or scheduleStop clears it, so no second launch is approved meanwhile.
     */
    private boolean evaluating;
    /**
     * A status query is in flight.
     */
    private boolean launching;
    /**
     * The start delay timer is armed, and tryLaunch waits for it.
     */
    private boolean starting;
    private boolean startRequested;
    /**
     * Another query is wanted. It is cleared when a query is issued.
     */
    private boolean needsRefresh;
    private boolean stopPending;
    // Bumped on every start/close so stale callbacks of an earlier session are ignored.
    private long generation;
    // Bumped on every state change so an outdated query result is not evaluated.
    private long version;
    /**
     * Statuses already returned by a query. A pushed status found here is ignored, and weak keys
     * drop entries once nothing else holds the status.
     */
    private final WeakHashMap<RecordingStatus, Boolean> seen = new WeakHashMap<>();

    /**
     * All four collaborators are required; a null one throws IllegalArgumentException.
     */
    public RecordingSession(Scheduler scheduler, ForegroundState foregroundState, Launcher launcher, Clock clock) {
        if (scheduler == null || foregroundState == null || launcher == null || clock == null) {
            throw new IllegalArgumentException("scheduler/foregroundState/launcher/clock required");
        }
        this.scheduler = scheduler;
        this.foregroundState = foregroundState;
        this.launcher = launcher;
        this.clock = clock;
    }

    /**
     * Replaces any earlier session. reset cancels its timers and subscription, and the generation
     * bump makes its queued callbacks fail isCurrentSession.
     */
    public void start(String sessionId, RecordingApi client) {
        if (isBlank(sessionId) || client == null) {
            throw new IllegalArgumentException("sessionId/client required");
        }
        long currentGeneration;
        synchronized (this) {
            reset();
            generation += 1;
            currentGeneration = generation;
            this.sessionId = sessionId;
            this.client = client;
        }
        // Listener callbacks carry currentGeneration, so statuses from a superseded subscription
        // are dropped in offerRecording.
        CancelToken newSubscription = client.addRecordingListener(new RecordingListener() {
            @Override
            public void onRecordingStatus(RecordingStatus recordingStatus) {
                offerRecording(sessionId, currentGeneration, recordingStatus);
            }

            @Override
            public void onError(RecordingError recordingError) {
                // no-op
            }
        });
        // If close or another start ran during subscription, the new subscription is cancelled
        // instead of stored.
        synchronized (this) {
            if (!isCurrentSession(sessionId, currentGeneration)) {
                if (newSubscription != null) {
                    newSubscription.cancel();
                }
                return;
            }
            subscription = newSubscription;
        }
    }

    @Override
    public synchronized void close() {
        reset();
        generation += 1;
    }

    /**
     * Ignored for another session or once a start was requested, so repeated calls arm one timer.
     * startRequested stays set until reset, so later refreshes and stop endings can relaunch.
     */
    public void scheduleStart(String sessionId) {
        synchronized (this) {
            if (!matchesSession(sessionId)) {
                return;
            }
            if (startRequested) {
                return;
            }
            startRequested = true;
            needsRefresh = true;
            starting = true;
            long scheduledGeneration = generation;
            startTimer = scheduler.schedule(() -> launchDelayed(sessionId, scheduledGeneration), START_DELAY_MS);
        }
    }

    /**
     * The version bump makes an in-flight query result stale, and clearing lastLaunchTime lifts
     * the cooldown. A second call within 300 ms restarts the delay. With no session the timer
     * captures a null id and does nothing, so stopPending stays true until start or close.
     */
    public void scheduleStop() {
        synchronized (this) {
            version += 1;
            evaluating = false;
            lastLaunchTime = Long.MIN_VALUE;
            needsRefresh = true;
            if (startTimer != null) {
                startTimer.cancel();
                startTimer = null;
                starting = false;
            }
            if (stopTimer != null) {
                stopTimer.cancel();
            }
            stopPending = true;
            String currentSessionId = sessionId;
            long scheduledGeneration = generation;
            stopTimer = scheduler.schedule(() -> onDelayedStop(currentSessionId, scheduledGeneration), STOP_DELAY_MS);
        }
    }

    /**
     * Issues a query only when a refresh is pending, a start was requested, its delay has elapsed,
     * nothing is querying or evaluating, and isEligible holds. The query itself runs outside the
     * lock.
     */
    public void tryLaunch() {
        String currentSessionId;
        long currentGeneration;
        synchronized (this) {
            if (!(needsRefresh && startRequested && !starting && !launching && !evaluating && isEligible())) {
                return;
            }
            currentSessionId = sessionId;
            currentGeneration = generation;
        }
        if (currentSessionId != null) {
            requestRecording(currentSessionId, currentGeneration);
        }
    }

    /**
     * With immediate false this only marks the refresh and bumps version; the next tryLaunch from
     * any path picks it up.
     */
    public void requestRefresh(boolean immediate) {
        synchronized (this) {
            version += 1;
            needsRefresh = true;
        }
        if (immediate) {
            tryLaunch();
        }
    }

    /**
     * Lets the launched work report completion. It clears evaluating and the cooldown so the next
     * status can be evaluated at once, and is ignored unless an evaluation is active for this
     * session.
     */
    public synchronized void onEvaluationDone(String sessionId) {
        if (!matchesSession(sessionId) || !evaluating) {
            return;
        }
        version += 1;
        evaluating = false;
        lastLaunchTime = Long.MIN_VALUE;
        needsRefresh = true;
    }

    /**
     * The version bump also turns any in-flight query result stale, so the pushed status is the
     * one evaluated.
     */
    private synchronized void offerRecording(String sessionId, long generation, RecordingStatus recordingStatus) {
        if (!isCurrentSession(sessionId, generation)) {
            return;
        }
        if (recordingStatus == null || seen.containsKey(recordingStatus)) {
            return;
        }
        version += 1;
        evaluateRecordingState(sessionId, generation, recordingStatus);
    }

    /**
     * The generation captured at scheduling lets requestRecording reject a timer that fires after
     * a restart.
     */
    private void launchDelayed(String sessionId, long scheduledGeneration) {
        requestRecording(sessionId, scheduledGeneration);
    }

    /**
     * When the stop delay ends, eligibility may return, so a refresh is marked and tried.
     */
    private void onDelayedStop(String sessionId, long scheduledGeneration) {
        synchronized (this) {
            if (!isCurrentSession(sessionId, scheduledGeneration)) {
                return;
            }
            stopPending = false;
            stopTimer = null;
            needsRefresh = true;
        }
        tryLaunch();
    }

    /**
     * ForegroundState is read fresh on every call; all six conditions must hold.
     */
    private boolean isEligible() {
        return !stopPending
                && startRequested
                && foregroundState.isForeground()
                && foregroundState.isReadyForCapture()
                && !foregroundState.isDeviceBusy()
                && !foregroundState.isBatteryLow();
    }

    private void requestRecording(String sessionId, long scheduledGeneration) {
        RecordingApi currentClient;
        long expectedVersion;
        synchronized (this) {
            if (!isCurrentSession(sessionId, scheduledGeneration)) {
                return;
            }
            // A fired start timer always ends starting, even when no query follows.
            startTimer = null;
            starting = false;
            if (launching) {
                return;
            }
            if (client == null || !isEligible()) {
                return;
            }
            // Clearing this before querying lets a refresh that arrives during the query show up
            // on return. For example, the query is sent at version 3 and requestRefresh bumps it
            // to 4. The result is stored in seen but not evaluated, and needsRefresh triggers
            // another tryLaunch.
            needsRefresh = false;
            launching = true;
            expectedVersion = version;
            currentClient = client;
        }
        currentClient.queryRecordingStatus(new RecordingCallback<RecordingStatus>() {
            @Override
            public void onSuccess(RecordingStatus recordingStatus) {
                boolean shouldTryLaunch = false;
                synchronized (RecordingSession.this) {
                    if (!isCurrentSession(sessionId, scheduledGeneration)) {
                        return;
                    }
                    launching = false;
                    if (recordingStatus != null) {
                        // Recorded even when stale, so a later push of the same status is ignored.
                        seen.put(recordingStatus, Boolean.TRUE);
                    }
                    shouldTryLaunch = needsRefresh;
                    if (version == expectedVersion && recordingStatus != null) {
                        evaluateRecordingState(sessionId, scheduledGeneration, recordingStatus);
                    }
                }
                if (shouldTryLaunch) {
                    tryLaunch();
                }
            }

            @Override
            public void onError(RecordingError recordingError) {
                // needsRefresh was cleared before the query, so no retry happens until a refresh,
                // stop or finished evaluation sets it again.
                resetLaunchState(sessionId, scheduledGeneration);
            }
        });
    }

    /**
     * Frees launching after a failed query and retries only if a refresh was requested meanwhile.
     */
    private void resetLaunchState(String sessionId, long scheduledGeneration) {
        boolean shouldTryLaunch;
        synchronized (this) {
            if (!isCurrentSession(sessionId, scheduledGeneration)) {
                return;
            }
            launching = false;
            shouldTryLaunch = needsRefresh;
        }
        if (shouldTryLaunch) {
            tryLaunch();
        }
    }

    /**
     * States other than RECORDING or PAUSED end any evaluation. An ineligible state asks for
     * another query. The cooldown blocks a second approval: with the last launch at 10000 and now
     * at 11200, 1200 is below 1500 and the status is dropped without marking a refresh.
     */
    private void evaluateRecordingState(String sessionId, long scheduledGeneration, RecordingStatus recordingStatus) {
        if (recordingStatus == null) {
            return;
        }
        synchronized (this) {
            if (!isCurrentSession(sessionId, scheduledGeneration)) {
                return;
            }
            recording = recordingStatus;
            RecordingState state = recordingStatus.getState();
            if (state != RecordingState.RECORDING && state != RecordingState.PAUSED) {
                evaluating = false;
                return;
            }
            if (!isEligible()) {
                needsRefresh = true;
                return;
            }
            if (evaluating) {
                return;
            }
            long now = clock.elapsedRealtime();
            long last = lastLaunchTime;
            if (last != Long.MIN_VALUE && now - last < LAUNCH_COOLDOWN_MS) {
                return;
            }
            evaluating = true;
        }
        // The session is checked again before consulting the Launcher.
        synchronized (this) {
            if (!isCurrentSession(sessionId, scheduledGeneration)) {
                return;
            }
            boolean approved = false;
            try {
                approved = isEligible() && launcher.shouldLaunch(sessionId, recordingStatus);
            } catch (Throwable e) {
                if (isCurrentSession(sessionId, scheduledGeneration)) {
                    evaluating = false;
                    needsRefresh = true;
                }
                throw e;
            }
            // Approval keeps evaluating set and starts the cooldown. Rejection clears it and asks
            // for another query.
            if (isCurrentSession(sessionId, scheduledGeneration)) {
                evaluating = approved;
                needsRefresh = !approved;
                if (approved) {
                    lastLaunchTime = clock.elapsedRealtime();
                }
            }
        }
    }

    /**
     * Whitespace-only ids count as blank.
     */
    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private boolean isCurrentSession(String sessionId, long generation) {
        return this.generation == generation && matchesSession(sessionId);
    }

    private boolean matchesSession(String sessionId) {
        String currentSessionId = this.sessionId;
        return currentSessionId != null && currentSessionId.equals(sessionId);
    }

    /**
     * Callers hold the lock. version can restart at 0 because stale callbacks are already rejected
     * by generation.
     */
    private void reset() {
        if (stopTimer != null) {
            stopTimer.cancel();
            stopTimer = null;
        }
        stopPending = false;
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
        sessionId = null;
        client = null;
        recording = null;
        starting = false;
        launching = false;
        evaluating = false;
        startRequested = false;
        needsRefresh = false;
        version = 0;
        seen.clear();
        lastLaunchTime = Long.MIN_VALUE;
    }

    /**
     * Called while the session's lock is held; returning true approves the launch.
     */
    public interface Launcher {
        boolean shouldLaunch(String sessionId, RecordingStatus recording);
    }

    public interface ForegroundState {
        boolean isForeground();

        boolean isReadyForCapture();

        boolean isBatteryLow();

        boolean isDeviceBusy();
    }

    /**
     * Runs the task after delayMs. The session's callbacks take the lock themselves.
     */
    public interface Scheduler {
        Cancellable schedule(Runnable runnable, long delayMs);
    }

    public interface Cancellable {
        void cancel();
    }

    /**
     * Only differences between two readings are used, for the cooldown.
     */
    public interface Clock {
        long elapsedRealtime();
    }
}
