/*
 * Models one firmware update attempt as a mutable state machine: chained setters change its phase,
 * progress counters, commit flag and tokens, and an immutable Snapshot exposes a derived status
 * and overall progress. transitionTo records the highest progress reached before switching phase,
 * so the failure phases keep showing it. Each preflight bumps the revision and both tokens, so
 * matchesProgressToken and matchesConfirmToken reject tokens issued before it. Nothing in the
 * class is synchronized.
 */
package app.recorder.ota;

public final class UpdateAttempt {
    public enum Phase {
        IDLE,
        FIRST_PREFLIGHT,
        ACQUIRING_ADMISSION,
        PAUSING_SYNC,
        DOWNLOADING,
        SECOND_PREFLIGHT,
        PREPARING,
        NEGOTIATING,
        TRANSFERRING,
        FINISHING_TRANSFER,
        COMMITTING,
        AWAITING_DEVICE_RESULT,
        INSTALLING,
        WAITING_RECONNECT,
        VERIFYING_VERSION,
        RECOVERABLE_FAILURE,
        SUCCEEDED,
        FAILED
    }

    public enum PendingAction {
        NONE,
        FIRST_PREFLIGHT,
        DOWNLOAD,
        SECOND_PREFLIGHT,
        CONFIRM_RESULT
    }

    /**
     * Derived from the phase by statusOf: IDLE is AVAILABLE, SUCCEEDED is SUCCESS, the two failure
     * phases are FAILED, and every other phase is UPDATING.
     */
    public enum Status {AVAILABLE, UPDATING, FAILED, SUCCESS}

    /**
     * Copies the attempt's values when it is created; later changes to the attempt do not show in
     * an existing snapshot.
     */
    public static final class Snapshot {
        private final String attemptId;
        private final String serialNumber;
        private final String targetVersion;
        private final Phase phase;
        private final Status status;
        private final int progress;
        private final boolean committed;
        private final boolean active;
        private final boolean failed;
        private final boolean notified;
        private final PendingAction pendingAction;
        private final long revision;

        private Snapshot(UpdateAttempt attempt) {
            attemptId = attempt.attemptId;
            serialNumber = attempt.serialNumber;
            targetVersion = attempt.targetVersion;
            phase = attempt.phase;
            status = statusOf(phase);
            // The progress is computed from the attempt's phase at snapshot time.
            progress = attempt.computeProgress();
            committed = attempt.committed;
            // True only for an uncommitted attempt whose phase is neither SUCCEEDED nor FAILED;
            // for example, a committed attempt in INSTALLING is not active.
            active = UpdateRules.isNewlyReady(attempt.committed, attempt.phase != Phase.SUCCEEDED && attempt.phase != Phase.FAILED);
            // Covers both failure phases, matching the FAILED status.
            failed = attempt.phase == Phase.RECOVERABLE_FAILURE || attempt.phase == Phase.FAILED;
            notified = attempt.notified;
            pendingAction = attempt.pendingAction;
            revision = attempt.revision;
        }

        public String getAttemptId() { return attemptId; }
        public String getSerialNumber() { return serialNumber; }
        public String getTargetVersion() { return targetVersion; }
        public Phase getPhase() { return phase; }
        public Status getStatus() { return status; }
        public int getProgress() { return progress; }
        public boolean isCommitted() { return committed; }
        public boolean isActive() { return active; }
        public boolean isFailed() { return failed; }
    }

    private final String attemptId;
    private final String serialNumber;
    private final String deviceModel;
    private final String targetVersion;
    private final String currentVersion;
    private int downloadProgress;
    private Phase phase = Phase.IDLE;
    /**
     * Starts at 1 and is incremented only by beginPreflight.
     */
    private long revision = 1L;
    private long progressToken;
    private long confirmToken;
    private String preflightId;
    private boolean committed;
    private boolean notified;
    private PendingAction pendingAction = PendingAction.NONE;
    private int transferProgress;
    private int installProgress;
    /**
     * Highest overall progress recorded at phase transitions. It is returned in the failure phases
     * and acts as a floor once the attempt is committed.
     */
    private int maxProgress;
    /**
     * Set by markReconnecting; while true, uncommitted WAITING_RECONNECT and the second preflight
     * show a flat 30.
     */
    private boolean offline;

    private UpdateAttempt(String attemptId, String serialNumber, String currentVersion,
                          String deviceModel, String targetVersion) {
        // attemptId, serialNumber and targetVersion must be non-blank; currentVersion and
        // deviceModel may be null.
        this.attemptId = requireNonBlank(attemptId, "attemptId");
        this.serialNumber = requireNonBlank(serialNumber, "serialNumber");
        this.currentVersion = currentVersion;
        this.deviceModel = deviceModel;
        this.targetVersion = requireNonBlank(targetVersion, "targetVersion");
    }

    public static UpdateAttempt create(String attemptId, String serialNumber,
                                       String currentVersion, String deviceModel, String targetVersion) {
        return new UpdateAttempt(attemptId, serialNumber, currentVersion, deviceModel, targetVersion);
    }

    /**
     * Pre-increment, so the first token handed out is 1; beginPreflight also advances both
     * counters.
     */
    public long nextProgressToken() { return ++progressToken; }
    public long nextConfirmToken() { return ++confirmToken; }

    public UpdateAttempt beginSecondPreflight(String preflightId) {
        return beginPreflight(preflightId, Phase.SECOND_PREFLIGHT);
    }

    public UpdateAttempt beginPreflight(String preflightId, Phase phase) {
        // A committed attempt cannot start a preflight; after an interruption it only moves to
        // result confirmation.
        if (committed) throw new IllegalStateException("committed attempts only confirm result");
        if (phase != Phase.FIRST_PREFLIGHT && phase != Phase.SECOND_PREFLIGHT) {
            throw new IllegalArgumentException("preflight phase required");
        }
        this.revision++;
        this.progressToken++;
        this.confirmToken++;
        this.preflightId = preflightId;
        transferProgress = 0;
        installProgress = 0;
        // The phase is set directly, without transitionTo, so maxProgress is replaced rather than
        // raised. For example, a second preflight after an 80% download gives 80 * 30 / 100 = 24,
        // while a first preflight resets it to 0.
        maxProgress = phase == Phase.FIRST_PREFLIGHT
                ? 0 : offline ? 30 : downloadProgress * 30 / 100;
        this.phase = phase;
        return this;
    }

    public UpdateAttempt clearCommitted() { committed = false; return this; }
    public UpdateAttempt markCommitted() { committed = true; return this; }
    public UpdateAttempt markReconnecting() { offline = true; return this; }

    public UpdateAttempt recoverFromInterruption() {
        // Terminal phases are left unchanged, including their pending action.
        if (phase == Phase.SUCCEEDED || phase == Phase.FAILED) return this;
        if (committed) {
            pendingAction = PendingAction.CONFIRM_RESULT;
            // A committed attempt keeps WAITING_RECONNECT or moves to AWAITING_DEVICE_RESULT, and
            // needs its result confirmed rather than a restart.
            return transitionTo(phase == Phase.WAITING_RECONNECT
                    ? Phase.WAITING_RECONNECT : Phase.AWAITING_DEVICE_RESULT);
        }
        // An uncommitted attempt falls back to a recoverable failure that starts over from the
        // first preflight.
        pendingAction = PendingAction.FIRST_PREFLIGHT;
        return transitionTo(Phase.RECOVERABLE_FAILURE);
    }

    public UpdateAttempt setPendingAction(PendingAction action) {
        this.pendingAction = action == null ? PendingAction.NONE : action;
        return this;
    }

    public UpdateAttempt transitionTo(Phase next) {
        if (next == null) throw new IllegalArgumentException("phase required");
        // Progress is computed in the old phase before switching. For example, TRANSFERRING at 50%
        // gives 30 + 15 = 45, which a following transitionTo(FAILED) keeps as the reported
        // progress.
        maxProgress = Math.max(maxProgress, computeProgress());
        this.phase = next;
        return this;
    }

    public Snapshot snapshot() { return new Snapshot(this); }

    public UpdateAttempt setDownloadProgress(int progress) {
        // Clamped to 0..100, so 120 is stored as 100 and -5 as 0.
        downloadProgress = Math.max(0, Math.min(100, progress));
        return this;
    }

    public UpdateAttempt setTransferProgress(int progress) {
        transferProgress = Math.max(0, Math.min(100, progress));
        return this;
    }

    public UpdateAttempt setNotified(boolean notified) { this.notified = notified; return this; }

    public UpdateAttempt setInstallProgress(int progress) {
        // Install progress only rises: setInstallProgress(40) followed by setInstallProgress(20)
        // keeps 40.
        this.installProgress = Math.max(this.installProgress, Math.max(0, Math.min(100, progress)));
        return this;
    }
    public boolean matchesProgressToken(long token) { return token == progressToken; }
    public boolean matchesConfirmToken(long token) { return token == confirmToken; }

    public String getAttemptId() { return attemptId; }
    public long getRevision() { return revision; }
    public String getCurrentVersion() { return currentVersion; }
    public String getSerialNumber() { return serialNumber; }
    public String getDeviceModel() { return deviceModel; }
    public String getTargetVersion() { return targetVersion; }

    // Overall progress: download 0-30, transfer 30-60, install 60-99, success 100.
    private int computeProgress() {
        int progress;
        switch (phase) {
            // Integer division truncates, so a 55% download gives 16.
            case DOWNLOADING: progress = downloadProgress * 30 / 100; break;
            case SECOND_PREFLIGHT:
            case PREPARING:
            case NEGOTIATING:
                progress = 30; break;
            case TRANSFERRING:
            case FINISHING_TRANSFER: progress = 30 + transferProgress * 30 / 100; break;
            case COMMITTING:
            case AWAITING_DEVICE_RESULT: progress = 60; break;
            // The 39-point scale tops out at 99 for a full install, leaving 100 for SUCCEEDED.
            case INSTALLING: progress = 60 + installProgress * 39 / 100; break;
            case WAITING_RECONNECT:
                // Uses the install range when committed, a flat 30 when offline, and the download
                // range otherwise.
                progress = committed ? 60 + installProgress * 39 / 100
                        : offline ? 30 : downloadProgress * 30 / 100;
                break;
            case VERIFYING_VERSION: progress = 99; break;
            case RECOVERABLE_FAILURE:
            case FAILED:
                // Returned directly, so the failure phases show the last high-water mark, not a
                // recomputed value.
                return maxProgress;
            case SUCCEEDED: progress = 100; break;
            default: progress = 0; break;
        }
        // A committed attempt never reports less than maxProgress; an uncommitted one can drop,
        // for example after beginPreflight resets its counters.
        return committed ? Math.max(maxProgress, progress) : progress;
    }

    private static Status statusOf(Phase phase) {
        if (phase == Phase.SUCCEEDED) return Status.SUCCESS;
        if (phase == Phase.RECOVERABLE_FAILURE || phase == Phase.FAILED) return Status.FAILED;
        return phase == Phase.IDLE ? Status.AVAILABLE : Status.UPDATING;
    }

    private static String requireNonBlank(String value, String name) {
        if (value == null || value.trim().isEmpty()) throw new IllegalArgumentException(name + " required");
        return value;
    }
}
