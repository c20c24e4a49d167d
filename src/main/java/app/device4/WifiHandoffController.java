/*
 * Implements the WiFi handoff hooks by delegating each to TransferSyncManager and writing a trace
 * line. Pause requests start a sync through the coordinator and forward its success or failure to
 * the listener. A success recorded while a switch is pending makes the next resumeActive skip
 * resuming. onCompleted and onResumed bracket the transport switch with beginPause and endPause.
 */
package app.device4;

import android.util.Log;

import com.ralvafen.hardware.v2.wifi.WifiController;

import app.sync2.TransferSyncManager;
import transfer.session.CancelHandle;

/**
 * Adapts WiFi handoff pause/resume requests to the transfer sync coordinator.
 */
public final class WifiHandoffController implements WifiController.HandoffHandler {
    private final TransferSyncManager coordinator;
    /**
     * Volatile so a value written in the sync callback is visible to a later resumeActive on
     * another thread.
     */
    private volatile boolean paused;

    public WifiHandoffController(TransferSyncManager coordinator) {
        if (coordinator == null) throw new IllegalArgumentException("coordinator required");
        this.coordinator = coordinator;
    }

    @Override
    public CancelHandle pause(PauseListener listener) {
        return startHandoff(listener, false);
    }

    @Override
    public CancelHandle pauseWithCallback(PauseListener listener) {
        return startHandoff(listener, true);
    }

    /**
     * Both pause paths share this; a null listener throws before any sync starts.
     */
    private CancelHandle startHandoff(PauseListener listener, boolean highPriority) {
        if (listener == null) {
            throw new IllegalArgumentException("callback required");
        }
        logTrace("handoff_pause_requested");
        TransferSyncManager.SyncCallback callback = new TransferSyncManager.SyncCallback() {
            @Override
            public void onSuccess() {
                // Holds whether a switch was pending when the pause succeeded, and false
                // otherwise.
                paused = coordinator.isSwitchPending();
                logTrace("handoff_pause_completed");
                listener.onPaused();
            }

            @Override
            public void onFailure(String error, Throwable throwable) {
                logTrace("handoff_pause_failed message=" + error
                        + ", cause="
                        + (throwable == null ? "null" : throwable.getClass().getSimpleName()));
                listener.onPauseFailed(error, throwable);
            }
        };
        // pauseWithCallback uses the prepend variant and pause the retained one; the returned
        // handle comes from the coordinator.
        return highPriority
                ? coordinator.startSyncPrepend(callback)
                : coordinator.startSyncRetained(callback);
    }

    @Override
    public boolean resumeActive() {
        // The flag is cleared first, so only one resume is skipped; the active task is marked
        // paused and false is returned.
        if (paused) {
            paused = false;
            coordinator.markActivePaused();
            logTrace("handoff_resume_skipped pending_switch=true");
            return false;
        }
        boolean resumed = coordinator.resumePausedTask();
        logTrace("handoff_resume result=" + resumed);
        return resumed;
    }

    /**
     * Reports the coordinator's pending-work flag.
     */
    @Override
    public boolean hasPendingFile() {
        boolean pending = coordinator.hasPendingWork();
        logTrace("handoff_pending result=" + pending);
        return pending;
    }

    /**
     * Returns whether the coordinator started the next idle task.
     */
    @Override
    public boolean startManually() {
        boolean started = coordinator.tryStartNextIdle();
        logTrace("handoff_manual_start result=" + started);
        return started;
    }

    @Override
    public void onCompleted() {
        coordinator.beginPause();
        logTrace("handoff_transport_requested");
    }

    @Override
    public void onResumed() {
        coordinator.endPause();
        logTrace("handoff_transport_restored");
    }

    /**
     * The thread name is appended to every trace line, and runtime errors from logging are dropped
     * so tracing never interrupts a handoff.
     */
    private static void logTrace(String message) {
        try {
            Log.d("V2WifiTrace", message + ", thread=" + Thread.currentThread().getName());
        } catch (RuntimeException ignored) {
            // Logging failures are ignored.
        }
    }
}
