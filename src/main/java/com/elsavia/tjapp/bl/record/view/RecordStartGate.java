/*
 * Holds a started flag and a one-way cancel flag in volatile fields, so a read on one thread sees
 * writes made on another. tryStart sets started only after the cancel, active, stopRequested and
 * session checks pass. canResume requires started, active and not cancelled.
 */
package com.elsavia.tjapp.bl.record.view;

final class RecordStartGate {
    private volatile boolean started;
    private volatile boolean cancelled;

    RecordStartGate() {
        this(false);
    }

    RecordStartGate(boolean started) {
        this.started = started;
    }

    boolean isStarted() {
        return started;
    }

    void cancel() {
        cancelled = true;
    }

    boolean canResume(boolean active) {
        return !cancelled && started && active;
    }

    /**
     * Checks run in order, so a cancelled gate reports UNAVAILABLE even if already started, and a
     * started gate reports ALREADY_STARTED even without a session.
     */
    StartResult tryStart(boolean active, boolean stopRequested, boolean hasSession) {
        if (cancelled || !active || !stopRequested) {
            return StartResult.UNAVAILABLE;
        }
        if (started) {
            return StartResult.ALREADY_STARTED;
        }
        if (!hasSession) {
            return StartResult.OFFLINE;
        }
        started = true;
        return StartResult.STARTED;
    }

    enum StartResult {
        STARTED,
        ALREADY_STARTED,
        OFFLINE,
        UNAVAILABLE
    }
}
