/*
 * Drives the move of an active transfer from BLE to a device-hosted Wi-Fi link and back, as a
 * chain of stages: pause the task, have the device open an access point, join that network, open
 * and authenticate a transport session, then switch the channel and resume the task. Stop, failure
 * and interruption paths tear the chain down and return the channel to BLE. Public entry points
 * and stage callbacks meet under the controller's monitor. A generation counter ties each
 * asynchronous callback to the lifecycle step that launched it, so callbacks from a superseded
 * step return without effect. Every state change goes through applyState, which builds a fresh
 * snapshot and notifies listeners.
 */
package com.ralvafen.hardware.v2.wifi;


import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.connection.SessionStatus;
import app.connection.TransferCapability;
import app.connection.TransferSession;
import transfer.session.CancelHandle;
import transfer.session.SessionState;
import session.SwitchController;
import session.SwitchController.Listener;
import session.SwitchController.State;

/** Moves an active V2 transfer from BLE onto the device's Wi-Fi transport and back. */
public final class WifiController implements SwitchController {

    /**
     * Tears Wi-Fi down and lands in IDLE without calling resumeActive; activeTaskPaused is cleared
     * either way. Bumping the generation first makes every pending stage callback stale before
     * cleanup starts.
     */
    public void stopAndIdle() {
        final long localGeneration;
        synchronized (this) {
            localGeneration = ++generation;
            clearStageOperation();
        }
        cleanupWifi(localGeneration, errorCode -> {
            synchronized (this) {
                // Runs only if no newer step began while cleanup ran; the cleanup error code,
                // empty on success, becomes the IDLE snapshot's error.
                if (localGeneration != generation) {
                    return;
                }
                wifiTransport.resetToBle();
                activeTaskPaused = false;
                applyState(State.IDLE, false, errorCode, false, true, false);
            }
        });
    }

    /**
     * Startable only from IDLE, FAILED or WIFI_INTERRUPTED; any other state gets an
     * already-cancelled handle and no side effects. The returned handle is bound to this start's
     * generation, which stage transitions never bump, so cancelling it force-stops the switch at
     * any stage until a stop, failure or interruption bumps the counter.
     */
    @Override
    public CancelHandle start(TransferSession session) {
        final long localGeneration;
        final boolean alreadyPaused;
        synchronized (this) {
            State startState = state.getState();
            logAsync("start requested state=" + startState);
            logAsync("start session=" + (session == null ? "null" : session.getId()));
            if (startState != State.IDLE && startState != State.FAILED && startState != State.WIFI_INTERRUPTED) {
                logAsync("start ignored state=" + startState);
                return CancelHandle.cancelled();
            }
            // A rejected start records FAILED with the code but keeps the existing paused flag and
            // does not bump the generation.
            String code = checkStartPreconditions(session);
            if (!code.isEmpty()) {
                logAsync("start rejected code=" + code);
                applyState(State.FAILED, false, code, true, true, activeTaskPaused);
                return CancelHandle.cancelled();
            }
            activeSession = session;
            // Each accepted start re-arms resuming on stop; a later graceful stop clears it.
            resumeOnStop = true;
            localGeneration = ++generation;
            // After an interruption whose restore left the task paused, the pause stage is
            // skipped: WIFI_INTERRUPTED with activeTaskPaused true goes straight to
            // OPENING_DEVICE_AP, while IDLE always begins with PAUSING_BLE.
            alreadyPaused = startState == State.WIFI_INTERRUPTED && activeTaskPaused;
            logAsync("start accepted generation=" + localGeneration
                    + ", alreadyPaused=" + alreadyPaused
                    + ", activeTaskPaused=" + activeTaskPaused);
            wifiTransport.startWifi();
            if (alreadyPaused) {
                applyState(State.OPENING_DEVICE_AP, false, "", false, false, true);
            } else {
                applyState(State.PAUSING_BLE, false, "", false, true, false);
            }
        }
        if (alreadyPaused) {
            openDeviceAp(localGeneration);
        } else {
            pauseForStartup(localGeneration);
        }
        return CancelHandle.create(() -> cancelStartTask(localGeneration));
    }

    /**
     * Stops without resuming, so completeStop leaves a task that was paused for the switch paused.
     */
    public CancelHandle stopGraceful() {
        return stopInternal(false);
    }

    /**
     * Stops and resumes a task paused for the switch; if that resume fails the stop ends in FAILED
     * with INTERNAL_STATE_CONFLICT.
     */
    public CancelHandle stopForced() {
        return stopInternal(true);
    }

    /**
     * Acts only in WIFI_ACTIVE. Unlike stopInternal it does not pause the task first and passes
     * wasPaused false, so completeStop never calls resumeActive and ends in IDLE, or FAILED with a
     * cleanup error.
     */
    public void stopActiveWifi() {
        final long localGeneration;
        synchronized (this) {
            if (state.getState() != State.WIFI_ACTIVE) {
                return;
            }
            localGeneration = ++generation;
            clearStageOperation();
            applyState(State.STOPPING, true, "", false, false, false);
        }
        cleanupWifi(localGeneration, errorCode -> completeStop(localGeneration, false, errorCode));
    }

    /**
     * Returns the latest snapshot under the monitor; applyState replaces the reference on each
     * change.
     */
    @Override
    public synchronized SessionState getState() {
        return state;
    }

    /**
     * Ignores null and duplicates; the copy-on-write list lets applyState iterate a snapshot while
     * listeners register or unregister, even from inside a callback.
     */
    @Override
    public void registerListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(Listener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * forceResume decides whether completeStop resumes the paused task. Order of checks matters:
     * IDLE is a no-op, a graceful stop leaves an already paused FAILED or interrupted state alone,
     * a stop during STOPPING only merges the resume choice, and a stop during PAUSING_BLE defers
     * to the pending pause callback.
     */
    private CancelHandle stopInternal(boolean forceResume) {
        final long localGeneration;
        final State previousState;
        synchronized (this) {
            previousState = state.getState();
            logAsync("stop requested state=" + previousState
                    + ", generation=" + generation
                    + ", committed=" + state.isBleReady()
                    + ", activeTaskPaused=" + activeTaskPaused);
            if (previousState == State.IDLE) {
                return CancelHandle.cancelled();
            }
            if (!forceResume && state.isPaused()
                    && (previousState == State.FAILED || previousState == State.WIFI_INTERRUPTED)) {
                return CancelHandle.cancelled();
            }
            if (previousState == State.STOPPING) {
                // Resuming stays on only if both the running stop and this call ask for it: a
                // graceful call during a forced stop turns it off, and a forced call during a
                // graceful stop leaves it off.
                resumeOnStop = resumeOnStop && forceResume;
                return CancelHandle.cancelled();
            }
            resumeOnStop = forceResume;
            // The generation is not bumped here, so the in-flight pause from pauseForStartup still
            // counts; its onPaused sees STOPPING and finishes the stop with the task marked
            // paused.
            if (previousState == State.PAUSING_BLE) {
                applyState(State.STOPPING, false, "", false, true, false);
                return CancelHandle.cancelled();
            }
            localGeneration = ++generation;
            clearStageOperation();
            // The committed flag carries over from the prior snapshot, e.g. true when leaving
            // WIFI_ACTIVE or WIFI_INTERRUPTED and false mid-handshake or from FAILED.
            applyState(State.STOPPING,
                    previousState != State.PAUSING_BLE && state.isBleReady(),
                    "", false, false, activeTaskPaused);
        }
        // Only a running Wi-Fi transfer is paused before teardown; other states go straight to
        // teardown with the current paused flag.
        if (previousState == State.WIFI_ACTIVE) {
            pauseForStop(localGeneration);
        } else {
            finishStopWithoutError(localGeneration, activeTaskPaused);
        }
        // Cancelling this handle while the stop's generation is still current switches to
        // stopAndIdle, which tears down again and skips the resume decision.
        return CancelHandle.create(() -> cancelStopTask(localGeneration));
    }

    /**
     * First start stage: pauses the transfer task; success sets activeTaskPaused so later failure
     * and stop paths know to resume it.
     */
    private void pauseForStartup(long localGeneration) {
        setStageOperation(localGeneration, transferController.pause(new TransferController.PauseListener() {
            @Override
            public void onPaused() {
                logAsync("pauseForStartup completed generation=" + localGeneration);
                final boolean immediateStop;
                synchronized (WifiController.this) {
                    if (localGeneration != generation) {
                        return;
                    }
                    stageOperation = null;
                    activeTaskPaused = true;
                    // stopInternal sets STOPPING during PAUSING_BLE without bumping the
                    // generation, so that stop is completed here once the pause lands.
                    immediateStop = state.getState() == State.STOPPING;
                    if (!immediateStop) {
                        applyState(State.OPENING_DEVICE_AP, false, "", false, false, true);
                    }
                }
                if (immediateStop) {
                    finishStopWithoutError(localGeneration, true);
                } else {
                    openDeviceAp(localGeneration);
                }
            }

            @Override
            public void onPauseFailed(String message, Throwable cause) {
                logAsync("pauseForStartup failed generation=" + localGeneration
                        + ", message=" + message + ", cause=" + throwableText(cause));
                // Nothing is opened yet; preCommitFailure tears down and reports FAILED, resuming
                // the task only if it was already marked paused.
                preCommitFailure(localGeneration, "TRANSFER_PAUSE_FAILED", message, cause);
            }
        }));
    }

    /**
     * Second stage: asks the device to open its access point; the returned connection parameters
     * feed both the network join and the transport.
     */
    private void openDeviceAp(long localGeneration) {
        logAsync("openDeviceAp requested generation=" + localGeneration);
        setStageOperation(localGeneration, wifiAp.connect(new WifiBridge.ConnectCallback() {
            @Override
            public void onConnected(WifiConnectParams params) {
                logAsync("AP opened generation=" + localGeneration
                        + ", endpoint=" + params.getIpAddress() + ":" + params.getTcpPort());
                synchronized (WifiController.this) {
                    // A late AP open for a superseded generation: the flag is set and at once
                    // taken by closeApIfOpened so the AP is stopped, because the newer step's
                    // cleanup may already have read the flag as false.
                    if (localGeneration != generation) {
                        apOpened = true;
                        closeApIfOpened();
                        return;
                    }
                    stageOperation = null;
                    // Recorded before joining so any later cleanup stops the AP.
                    apOpened = true;
                    applyState(State.JOINING_DEVICE_NETWORK, false, "", false, false, true);
                }
                joinDeviceNetwork(localGeneration, params);
            }

            @Override
            public void onError(String code, String message, Throwable cause) {
                logAsync("openDeviceAp failed generation=" + localGeneration
                        + ", code=" + code + ", message=" + message);
                preCommitFailure(localGeneration, code, message, cause);
            }
        }));
    }

    /**
     * Third stage: joins the device network with the AP's parameters; the socket provider it
     * yields is passed on to openTransport.
     */
    private void joinDeviceNetwork(long localGeneration, WifiConnectParams params) {
        logAsync("joinDeviceNetwork requested generation=" + localGeneration
                + ", ssid=" + params.getSsid()
                + ", endpoint=" + params.getIpAddress() + ":" + params.getTcpPort());
        setStageOperation(localGeneration, deviceNetwork.connect(params, new WifiTransport.ConnectListener() {
            @Override
            public void onSocketReady(NetworkSocketProvider network) {
                logAsync("network available generation=" + localGeneration
                        + ", handle=" + (network == null ? "null" : network.getNetwork()));
                synchronized (WifiController.this) {
                    if (localGeneration != generation) {
                        return;
                    }
                    stageOperation = null;
                    applyState(State.CONNECTING_TRANSPORT, false, "", false, false, true);
                }
                connectWifiTransport(localGeneration, params, network);
            }

            // This callback is handled as loss of the device network: after commit it interrupts
            // Wi-Fi, before commit it fails the start with NETWORK_UNAVAILABLE.
            @Override
            public void onReady() {
                logAsync("network lost generation=" + localGeneration);
                final boolean committed;
                synchronized (WifiController.this) {
                    if (localGeneration != generation) {
                        return;
                    }
                    // The snapshot's bleReady flag serves as the commit marker; it is true only in
                    // snapshots written from commitWifi onward, such as WIFI_ACTIVE and
                    // WIFI_INTERRUPTED.
                    committed = state.isBleReady();
                }
                if (committed) {
                    interruptWifi(localGeneration, "WIFI_TRANSPORT_LOST",
                            "Device Wi-Fi network lost", null);
                } else {
                    preCommitFailure(localGeneration, "NETWORK_UNAVAILABLE",
                            "Device Wi-Fi network lost", null);
                }
            }

            @Override
            public void onError(String code, String message, Throwable cause) {
                logAsync("network connect failed generation=" + localGeneration
                        + ", code=" + code + ", message=" + message);
                preCommitFailure(localGeneration, code, message, cause);
            }
        }));
    }

    /**
     * Fourth stage: opens the transport session; its ready callback commits, and an error
     * interrupts or fails depending on whether the switch was committed.
     */
    private void connectWifiTransport(long localGeneration, WifiConnectParams params, NetworkSocketProvider network) {
        logAsync("connectWifiTransport requested generation=" + localGeneration
                + ", endpoint=" + params.getIpAddress() + ":" + params.getTcpPort()
                + ", network=" + (network == null ? "null" : network.getNetwork()));
        synchronized (this) {
            if (localGeneration != generation) {
                return;
            }
            // Moving to AUTHENTICATING before openTransport lets commitWifi, which accepts only
            // AUTHENTICATING, succeed even when onReady fires inside openTransport.
            if (state.getState() == State.CONNECTING_TRANSPORT) {
                applyState(State.AUTHENTICATING, false, "", false, false, true);
            }
        }
        CancelHandle operation = wifiSession.openTransport(params, network, new WifiTransportSession.SessionListener() {
            @Override
            public void onReady() {
                logAsync("wifiSession ready generation=" + localGeneration);
                commitWifi(localGeneration);
            }

            @Override
            public void onError(String code, String message, Throwable cause) {
                logAsync("wifiSession interrupted generation=" + localGeneration
                        + ", code=" + code + ", message=" + message);
                final boolean committed;
                synchronized (WifiController.this) {
                    if (localGeneration != generation) {
                        return;
                    }
                    committed = state.isBleReady();
                }
                if (committed) {
                    interruptWifi(localGeneration, code, message, cause);
                } else {
                    preCommitFailure(localGeneration, code, message, cause);
                }
            }
        });
        // The handle is filed by the state after the call: kept while still authenticating,
        // ignored when the session already committed synchronously, and cancelled otherwise, e.g.
        // when an error during the call moved the state to FAILED or a stop bumped the generation
        // before the handle could be stored.
        synchronized (this) {
            if (localGeneration == generation && state.getState() == State.AUTHENTICATING) {
                stageOperation = operation;
            } else if (localGeneration == generation && state.getState() == State.WIFI_ACTIVE && state.isBleReady()) {
                logAsync("connectWifiTransport completed synchronously; keeping committed session generation=" + localGeneration);
            } else if (operation != null) {
                operation.cancel();
            }
            logAsync("connectWifiTransport dispatched generation=" + localGeneration
                    + ", operation=" + (operation == null ? "null" : "created")
                    + ", state=" + state.getState());
        }
    }

    /**
     * Final stage: switches the channel to the Wi-Fi session, then resumes the task. All three
     * guards must hold, so a duplicate ready callback or one arriving after the session dropped is
     * ignored.
     */
    private void commitWifi(long localGeneration) {
        logAsync("commitWifi requested generation=" + localGeneration
                + ", sessionReady=" + wifiSession.isReady());
        synchronized (this) {
            if (localGeneration != generation || state.getState() != State.AUTHENTICATING || !wifiSession.isReady()) {
                logAsync("commitWifi ignored generation=" + localGeneration
                        + ", currentGeneration=" + generation + ", state=" + state.getState());
                return;
            }
            stageOperation = null;
            // The channel is switched before resuming; if the resume then fails, preCommitFailure
            // resets it to BLE.
            wifiTransport.useWifi(wifiSession);
        }
        boolean resumed;
        try {
            resumed = transferController.resumeActive();
            // With nothing to resume it falls back to startManually, whose default returns false;
            // the state is rechecked first because resumeActive ran outside the lock.
            if (!resumed) {
                synchronized (this) {
                    if (localGeneration != generation || state.getState() != State.AUTHENTICATING) {
                        return;
                    }
                }
                resumed = transferController.startManually();
                logAsync("commitWifi manualStart result=" + resumed + ", generation=" + localGeneration);
            }
        } catch (RuntimeException error) {
            preCommitFailure(localGeneration, "INTERNAL_STATE_CONFLICT",
                    "Unable to resume active task on Wi-Fi", error);
            return;
        }
        logAsync("commitWifi resumeActive result=" + resumed + ", generation=" + localGeneration);
        if (!resumed) {
            preCommitFailure(localGeneration, "INTERNAL_STATE_CONFLICT",
                    "Unable to resume active task on Wi-Fi", null);
            return;
        }
        // The commit counts only if nothing superseded the switch while resuming; the snapshot
        // then marks it committed with the task running.
        synchronized (this) {
            if (localGeneration == generation && state.getState() == State.AUTHENTICATING) {
                activeTaskPaused = false;
                applyState(State.WIFI_ACTIVE, true, "", false, false, false);
            }
        }
    }

    /**
     * Handles loss of a committed link, only from WIFI_ACTIVE in the current generation. The bump
     * makes the stage chain stale; the task is then paused and interruptionRestore tears down and
     * returns to BLE under the new generation.
     */
    private void interruptWifi(long localGeneration, String code, String message, Throwable cause) {
        final long interruptedGeneration;
        synchronized (this) {
            if (localGeneration != generation || state.getState() != State.WIFI_ACTIVE) {
                return;
            }
            interruptedGeneration = ++generation;
            clearStageOperation();
            // Published before the pause completes: committed and control ready, but the transfer
            // transport not ready.
            applyState(State.WIFI_INTERRUPTED, true, code, true, false, false);
        }
        // Hook order on interruption: onCompleted before the pause, onResumed after the restore.
        transferController.onCompleted();
        setStageOperation(interruptedGeneration, transferController.pauseWithCallback(new TransferController.PauseListener() {
            @Override
            public void onPaused() {
                interruptionRestore(interruptedGeneration, code, message, cause, true);
            }

            @Override
            public void onPauseFailed(String pauseMessage, Throwable pauseCause) {
                // A failed pause still restores BLE but records TRANSFER_PAUSE_FAILED and passes
                // paused false, so no resume is attempted.
                interruptionRestore(interruptedGeneration, "TRANSFER_PAUSE_FAILED",
                        pauseMessage, pauseCause, false);
            }
        }));
    }

    /**
     * Takes and clears the AP flag under the lock so only one caller stops the AP; the stop result
     * is ignored because no lifecycle step waits on it.
     */
    private void closeApIfOpened() {
        final boolean wasOpen;
        synchronized (this) {
            wasOpen = apOpened;
            apOpened = false;
        }
        if (!wasOpen) {
            return;
        }
        wifiAp.stop(new WifiBridge.StopCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String message, Throwable cause) {
            }
        });
    }

    /**
     * Pauses a running Wi-Fi transfer before teardown; a failed pause still finishes the stop,
     * with wasPaused false so no resume is tried and TRANSFER_PAUSE_FAILED as the error unless
     * cleanup reports its own.
     */
    private void pauseForStop(long localGeneration) {
        setStageOperation(localGeneration, transferController.pause(new TransferController.PauseListener() {
            @Override
            public void onPaused() {
                finishStop(localGeneration, true, "");
            }

            @Override
            public void onPauseFailed(String message, Throwable cause) {
                finishStop(localGeneration, false, "TRANSFER_PAUSE_FAILED");
            }
        }));
    }

    private void finishStopWithoutError(long localGeneration, boolean wasPaused) {
        finishStop(localGeneration, wasPaused, "");
    }

    /**
     * A cleanup error outranks the requested one: requested TRANSFER_PAUSE_FAILED with cleanup
     * AP_CLOSE_FAILED ends as AP_CLOSE_FAILED.
     */
    private void finishStop(long localGeneration, boolean wasPaused, String requestedError) {
        logAsync("finishStop generation=" + localGeneration + ", resumePausedTask=" + wasPaused);
        synchronized (this) {
            if (localGeneration != generation) {
                return;
            }
            stageOperation = null;
        }
        cleanupWifi(localGeneration, cleanupError -> completeStop(localGeneration, wasPaused,
                cleanupError.isEmpty() ? requestedError : cleanupError));
    }

    /**
     * Closes the transport session, leaves the device network, then stops the AP if one was
     * opened, reporting once through the callback with an empty code on success. The generation is
     * rechecked between steps and a stale cleanup never calls back, so only the newest step
     * finishes.
     */
    private void cleanupWifi(long localGeneration, CleanupCallback callback) {
        logAsync("cleanupWifi start generation=" + localGeneration + ", apOpened=" + apOpened);
        synchronized (this) {
            if (localGeneration != generation) {
                return;
            }
        }
        wifiSession.close();
        deviceNetwork.disconnect();
        final boolean closeAp;
        synchronized (this) {
            if (localGeneration != generation) {
                return;
            }
            closeAp = apOpened;
            apOpened = false;
        }
        if (!closeAp) {
            // With no AP to stop, the callback runs synchronously on the caller's thread.
            callback.onCleanupDone("");
            return;
        }
        wifiAp.stop(new WifiBridge.StopCallback() {
            @Override
            public void onSuccess() {
                synchronized (WifiController.this) {
                    if (localGeneration != generation) {
                        return;
                    }
                }
                logAsync("cleanupWifi complete generation=" + localGeneration);
                callback.onCleanupDone("");
            }

            @Override
            public void onError(String code, String message, Throwable cause) {
                synchronized (WifiController.this) {
                    if (localGeneration != generation) {
                        return;
                    }
                }
                logAsync("cleanupWifi close AP failed generation=" + localGeneration
                        + ", code=" + code + ", message=" + message);
                // A null or empty code from the bridge becomes AP_CLOSE_FAILED, so the caller
                // always gets a non-empty error here.
                callback.onCleanupDone(errorCodeOrEmpty(code).isEmpty() ? "AP_CLOSE_FAILED" : errorCodeOrEmpty(code));
            }
        });
    }

    /**
     * Ends a stop on BLE and picks the final state; resumeActive is called only when the task was
     * paused and resumeOnStop is set.
     */
    private void completeStop(long localGeneration, boolean wasPaused, String error) {
        synchronized (this) {
            if (localGeneration != generation) {
                return;
            }
        }
        wifiTransport.resetToBle();
        final boolean skipResume;
        synchronized (this) {
            if (localGeneration != generation) {
                return;
            }
            skipResume = !resumeOnStop;
        }
        // The task stays paused when resuming is skipped or fails.
        final boolean stillPaused = wasPaused && (skipResume || !transferController.resumeActive());
        // Traced outcomes: a graceful stop of a paused task gives stillPaused true with skipResume
        // true, so IDLE while paused; a forced stop where resumeActive returns false gives FAILED
        // with INTERNAL_STATE_CONFLICT, which outranks any other error; otherwise a non-empty
        // error gives FAILED and an empty one IDLE.
        synchronized (this) {
            if (localGeneration == generation) {
                activeTaskPaused = stillPaused;
                if (stillPaused && !skipResume) {
                    applyState(State.FAILED, false, "INTERNAL_STATE_CONFLICT", true, true, true);
                } else if (!error.isEmpty()) {
                    applyState(State.FAILED, false, error, true, true, activeTaskPaused);
                } else {
                    applyState(State.IDLE, false, "", false, true, activeTaskPaused);
                }
            }
        }
    }

    /**
     * Second half of an interruption: after cleanup it bumps the generation again so late
     * callbacks of the interrupted chain are dropped, returns the channel to BLE and resumes the
     * task if the pause succeeded.
     */
    private void interruptionRestore(long localGeneration, String code, String message, Throwable cause, boolean paused) {
        synchronized (this) {
            if (localGeneration != generation) {
                return;
            }
            stageOperation = null;
        }
        cleanupWifi(localGeneration, cleanupError -> {
            synchronized (this) {
                if (localGeneration != generation) {
                    return;
                }
                final long nextGeneration = ++generation;
                String resolvedCode = cleanupError.isEmpty() ? code : cleanupError;
                boolean restored = false;
                boolean resumeRestored;
                try {
                    wifiTransport.resetToBle();
                    restored = true;
                    // resumeActive runs only after a successful pause; when the pause failed the
                    // task counts as running.
                    resumeRestored = !paused || transferController.resumeActive();
                } catch (RuntimeException error) {
                    logAsync("interruption BLE restore failed generation=" + nextGeneration
                            + ", cause=" + throwableText(error));
                    // A throwing reset or resume replaces the interruption code with
                    // BLE_RESTORE_FAILED; restored stays false only if resetToBle itself threw.
                    resolvedCode = "BLE_RESTORE_FAILED";
                    resumeRestored = false;
                }
                logAsync("interruption BLE restore generation=" + nextGeneration
                        + ", paused=" + paused + ", resumed=" + resumeRestored);
                activeTaskPaused = paused && !resumeRestored;
                // The state stays WIFI_INTERRUPTED so start may run again; e.g. paused true with
                // resumeActive false leaves activeTaskPaused true, and the next start skips the
                // pause stage.
                applyState(State.WIFI_INTERRUPTED, true, resolvedCode, true, restored,
                        activeTaskPaused);
            }
            // Runs outside the lock and only when this restore was still current.
            transferController.onResumed();
        });
    }

    /**
     * Fails a switch that never committed; once committed, failures are left to interruptWifi, and
     * one from a superseded generation is dropped. It tears down, returns to BLE and resumes the
     * task if the start had paused it.
     */
    private void preCommitFailure(long interruptedGeneration, String code, String message, Throwable cause) {
        logAsync("preCommitFailure sourceGeneration=" + interruptedGeneration
                + ", code=" + code + ", message=" + message + ", cause=" + throwableText(cause));
        final long localGeneration;
        final boolean wasPaused;
        synchronized (this) {
            if (interruptedGeneration != generation || state.isBleReady()) {
                return;
            }
            localGeneration = ++generation;
            clearStageOperation();
            wasPaused = activeTaskPaused;
        }
        cleanupWifi(localGeneration, cleanupError -> {
            synchronized (this) {
                if (localGeneration != generation) {
                    return;
                }
            }
            wifiTransport.resetToBle();
            final boolean resumed = !wasPaused || transferController.resumeActive();
            synchronized (this) {
                if (localGeneration == generation) {
                    activeTaskPaused = wasPaused && !resumed;
                    // A cleanup error wins over the stage code, and a null stage code becomes
                    // empty: AP_CLOSE_FAILED replaces NETWORK_UNAVAILABLE, for instance.
                    applyState(State.FAILED, false, cleanupError.isEmpty() ? errorCodeOrEmpty(code) : cleanupError,
                            true, true, activeTaskPaused);
                }
            }
        });
    }

    /**
     * Returns the first failing code in order: session readiness (including null), Wi-Fi
     * capability, pending file; empty means the start may proceed.
     */
    private synchronized String checkStartPreconditions(TransferSession session) {
        if (session == null || session.getStatus() != SessionStatus.READY) {
            return "V2_SESSION_NOT_READY";
        }
        if (!session.getCapabilities().contains(TransferCapability.WIFI_TRANSFER)) {
            return "WIFI_UNSUPPORTED";
        }
        if (!transferController.hasPendingFile()) {
            return "NO_PENDING_FILE";
        }
        return "";
    }

    /**
     * Restarts with the last session that start accepted; before any accepted start it returns a
     * cancelled handle.
     */
    public CancelHandle startStoredSession() {
        final TransferSession session;
        synchronized (this) {
            session = activeSession;
        }
        return session == null ? CancelHandle.cancelled() : start(session);
    }

    /**
     * Every caller already holds the monitor, so listeners are notified synchronously on the
     * calling thread while the lock is held; other threads wait on the lock until they return.
     */
    private void applyState(State newState, boolean bleReady, String errorCode,
            boolean controlTransportReady, boolean transferTransportReady, boolean activePaused) {
        final State previousState = state.getState();
        state = stateSnapshot(newState, bleReady, errorCode,
                controlTransportReady, transferTransportReady, activePaused);
        logAsync("state " + previousState + " -> " + newState
                + ", generation=" + generation + ", committed=" + bleReady
                + ", paused=" + activePaused + ", bleRestored=" + transferTransportReady
                + ", error=" + errorCodeOrEmpty(errorCode)
                + ", thread=" + Thread.currentThread().getName());
        for (Listener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    // Keeps the operation while its generation is current; a stale operation is cancelled.
    private synchronized void setStageOperation(long localGeneration, CancelHandle operation) {
        logAsync("setStageOperation operationGeneration=" + localGeneration
                + ", currentGeneration=" + generation
                + ", accepted=" + (localGeneration == generation)
                + ", operation=" + (operation == null ? "null" : "created"));
        if (localGeneration == generation) {
            stageOperation = operation;
        } else if (operation != null) {
            operation.cancel();
        }
    }

    /**
     * Cancels the stage in flight; each caller bumps the generation first, so the cancelled
     * stage's callbacks are already stale.
     */
    private synchronized void clearStageOperation() {
        CancelHandle current = stageOperation;
        stageOperation = null;
        if (current != null) {
            current.cancel();
        }
    }

    /**
     * Backs the handle returned by start; acts only while no later step has bumped the generation.
     */
    private void cancelStartTask(long localGeneration) {
        cancelStartIfCurrent(localGeneration);
    }

    private void cancelStartIfCurrent(long localGeneration) {
        logAsync("cancelStart generation=" + localGeneration);
        synchronized (this) {
            if (localGeneration != generation) {
                return;
            }
        }
        stopForced();
    }

    /**
     * Backs the handle returned by a stop; while that stop's generation is current it falls back
     * to stopAndIdle.
     */
    private void cancelStopTask(long localGeneration) {
        cancelStopIfCurrent(localGeneration);
    }

    private void cancelStopIfCurrent(long localGeneration) {
        logAsync("cancelStop generation=" + localGeneration);
        synchronized (this) {
            if (localGeneration != generation) {
                return;
            }
        }
        stopAndIdle();
    }

    private static void logAsync(String message) {
        // Logging is disabled.
    }

    /**
     * Derives three flags from the state alone: the states start accepts (IDLE, FAILED,
     * WIFI_INTERRUPTED), WIFI_ACTIVE, and WIFI_INTERRUPTED; the error code is normalised so a null
     * never reaches the snapshot.
     */
    private static SessionState stateSnapshot(State state, boolean bleReady, String errorCode,
            boolean controlTransportReady, boolean transferTransportReady, boolean activePaused) {
        return new SessionState(
                state,
                bleReady,
                state == State.IDLE || state == State.FAILED || state == State.WIFI_INTERRUPTED,
                state == State.WIFI_ACTIVE,
                state == State.WIFI_INTERRUPTED,
                errorCodeOrEmpty(errorCode),
                controlTransportReady,
                transferTransportReady,
                activePaused);
    }

    private static String errorCodeOrEmpty(String errorCode) {
        return errorCode == null ? "" : errorCode;
    }

    /**
     * Formats a cause for logs as its simple class name plus message, e.g. IOException: timeout,
     * or null when there is none.
     */
    private static String throwableText(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        String message = throwable.getMessage();
        return throwable.getClass().getSimpleName()
                + (message == null || message.isEmpty() ? "" : ": " + message);
    }

    /**
     * Receives the cleanup outcome: empty on success, otherwise the AP stop error code.
     */
    private interface CleanupCallback {
        void onCleanupDone(String errorCode);
    }

    /**
     * The slice of the transport session the controller needs, also passed to the channel selector
     * as the Wi-Fi channel source; the package-private constructor accepts any implementation.
     */
    interface SessionPort extends TransferChannelSelector.WifiChannelSource {
        CancelHandle openTransport(WifiConnectParams params, NetworkSocketProvider preboundSocket,
                WifiTransportSession.SessionListener listener);

        void close();
    }

    /** Transfer task hooks that the controller pauses and resumes around the transport switch. */
    public interface TransferController {
        CancelHandle pause(PauseListener listener);

        /**
         * Gives interruptWifi its own pause entry point; by default it is the plain pause.
         */
        default CancelHandle pauseWithCallback(PauseListener listener) {
            return pause(listener);
        }

        /**
         * Returns whether a task was resumed; commitWifi treats false as nothing to resume and
         * falls back to startManually.
         */
        boolean resumeActive();

        default void onResumed() {
        }

        default void onCompleted() {
        }

        boolean hasPendingFile();

        /**
         * The default false makes commitWifi fail with INTERNAL_STATE_CONFLICT when resumeActive
         * finds nothing to resume.
         */
        default boolean startManually() {
            return false;
        }

        interface PauseListener {
            void onPaused();

            void onPauseFailed(String message, Throwable cause);
        }
    }

    private final WifiBridge wifiAp;
    private final WifiTransport deviceNetwork;
    private final SessionPort wifiSession;
    /**
     * Channel selector: startWifi when a start is accepted, useWifi at commit, resetToBle on every
     * teardown.
     */
    private final TransferChannelSelector wifiTransport;
    private final TransferController transferController;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private TransferSession activeSession;
    /**
     * Starts IDLE, uncommitted, with the transfer transport ready and the task not paused.
     */
    private SessionState state =
            stateSnapshot(State.IDLE, false, "", false, true, false);
    /**
     * Whether completeStop resumes the paused task; set by start and by each stop call.
     */
    private boolean resumeOnStop = true;
    // Bumped on every lifecycle change; callbacks of older generations are ignored.
    private long generation;
    /**
     * True while the controller holds the task paused for the switch; start, stop and failure
     * paths read it to decide on resuming.
     */
    private boolean activeTaskPaused;
    /**
     * Whether the device AP is open and not yet stopped; each path that stops the AP takes and
     * clears it under the lock.
     */
    private boolean apOpened;
    /**
     * Cancel handle of the single in-flight stage; set by setStageOperation and cleared when a
     * stage completes or is cancelled.
     */
    private CancelHandle stageOperation;

    public WifiController(WifiBridge wifiAp, WifiTransport deviceNetwork,
            WifiTransportSession wifiSession, TransferChannelSelector wifiTransport,
            TransferController transferController) {
        // Wraps the session in an adapter, which rejects null before the dependency check of the
        // other constructor runs.
        this(wifiAp, deviceNetwork, new SessionAdapter(wifiSession), wifiTransport, transferController);
    }

    /**
     * Maps SessionPort calls onto WifiTransportSession: openTransport to connect, close to close2,
     * and the channel query to getActiveChannel.
     */
    private static final class SessionAdapter implements SessionPort {
        private final WifiTransportSession delegate;

        SessionAdapter(WifiTransportSession delegate) {
            if (delegate == null) {
                throw new IllegalArgumentException("wifiSession required");
            }
            this.delegate = delegate;
        }

        @Override
        public CancelHandle openTransport(WifiConnectParams params, NetworkSocketProvider preboundSocket,
                WifiTransportSession.SessionListener listener) {
            return delegate.connect(params, preboundSocket, listener);
        }

        @Override
        public com.ralvafen.hardware.v2.file.TransferSession.TransferChannel getTransferState() {
            return delegate.getActiveChannel();
        }

        @Override
        public void close() {
            delegate.close2();
        }

        @Override
        public boolean isReady() {
            return delegate.isReady();
        }
    }

    /**
     * Takes any SessionPort directly; every dependency is required and a null throws
     * IllegalArgumentException.
     */
    WifiController(WifiBridge wifiAp, WifiTransport deviceNetwork, SessionPort wifiSession,
            TransferChannelSelector wifiTransport, TransferController transferController) {
        if (wifiAp == null || deviceNetwork == null || wifiSession == null
                || wifiTransport == null || transferController == null) {
            throw new IllegalArgumentException("V2 Wi-Fi controller dependencies required");
        }
        this.wifiAp = wifiAp;
        this.deviceNetwork = deviceNetwork;
        this.wifiSession = wifiSession;
        this.wifiTransport = wifiTransport;
        this.transferController = transferController;
    }
}
