package app.recorder.ota;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import app.device.DeviceProfile;
import app.ota.OtaResponseParser;
import app.ota.OtaStatus;
import device.gateway.V2HardwareGateway;
import frame.Frame;
import v2.Failure;
import v2.RequestCallback;

/**
 * Firmware upgrade of the connected V2 ring. A check asks the update server for a newer package
 * for the ring's firmware version; an upgrade downloads and verifies that package, asks the ring to
 * prepare for its version (0x0901), commits its hash (0x0902) and then follows the ring's OTA
 * status reports (0x0904: state 1 installing, 2 done, 3 failed) until it reports success or failure. Every change is published as one
 * OtaSnapshot to the subscribers, on the main thread.
 */
public final class RecorderOtaCoordinator {
    /** State of the update check. */
    public enum UpgradeState { IDLE, CHECKING, CHECKED, CHECK_FAILED }

    /** Handle of one subscription. */
    public static final class Subscription {
        private final Consumer<OtaSnapshot> consumer;

        private Subscription(Consumer<OtaSnapshot> consumer) {
            this.consumer = consumer;
        }
    }

    /** What the screens show: the check result for a visit and the running attempt, if any. */
    public static final class OtaSnapshot {
        private final String visitId;
        private final String deviceId;
        private final String firmwareVersion;
        private final UpgradeState upgradeState;
        private final FirmwareUpdate update;
        private final UpdateAttempt.Snapshot attempt;
        private final String blockId;
        private final String blockMessage;

        OtaSnapshot(String visitId, String deviceId, String firmwareVersion, UpgradeState upgradeState,
                    FirmwareUpdate update, UpdateAttempt.Snapshot attempt, String blockId, String blockMessage) {
            this.visitId = visitId;
            this.deviceId = deviceId;
            this.firmwareVersion = firmwareVersion;
            this.upgradeState = upgradeState;
            this.update = update;
            this.attempt = attempt;
            this.blockId = blockId;
            this.blockMessage = blockMessage;
        }

        /** True for the snapshot of the given page visit. */
        public boolean matchesVersion(String visit) {
            return visitId != null && visitId.equals(visit);
        }

        /** True when the check was made for this firmware version. */
        public boolean matchesFirmware(String version) {
            String normalized = FirmwareUpdate.normalizeVersion(version);
            return normalized != null && normalized.equals(firmwareVersion);
        }

        /** True when the check was made for this ring. */
        public boolean matchesDevice(String id) {
            return deviceId != null && deviceId.equals(id);
        }

        /** The update the server offered, or null before a check answered. */
        public FirmwareUpdate getVersion() { return update; }

        /** The running or last attempt, or null. */
        public UpdateAttempt.Snapshot getSession() { return attempt; }

        /** The attempt's status as the dialog shows it, or null without an attempt. */
        public UpdateAttempt.Status getPhase() { return attempt == null ? null : attempt.getStatus(); }

        /** The attempt's phase, or null without an attempt. */
        public UpdateAttempt.Phase getStatus() { return attempt == null ? null : attempt.getPhase(); }

        public int getProgress() { return attempt == null ? 0 : attempt.getProgress(); }

        /** A failed attempt that a retry can resume. */
        public boolean isRecoverable() {
            return attempt != null && attempt.getPhase() == UpdateAttempt.Phase.RECOVERABLE_FAILURE;
        }

        /** An attempt that has not yet committed its package to the ring can be cancelled. */
        public boolean isCancellable() {
            return attempt != null && attempt.isActive() && !attempt.isCommitted();
        }

        public UpgradeState getUpgradeState() { return upgradeState; }

        /** Id of the reason that last blocked a start, or null. */
        public String getBlockId() { return blockId; }

        public String getBlockMessage() { return blockMessage; }

        String getVisitId() { return visitId; }
    }

    /** Where the coordinator finds the connected ring. */
    public interface DeviceSource {
        DeviceProfile getProfile();

        V2HardwareGateway getGateway();
    }

    private static final long REQUEST_TIMEOUT_MS = 30_000L;
    private static final int OTA_STATE_SUCCESS = 2;
    private static final int OTA_STATE_FAILED = 3;

    private final FirmwareChecker checker;
    private final FirmwareUpdater updater;
    private final DeviceSource source;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    private OtaSnapshot snapshot;
    private UpdateAttempt attempt;
    private String acknowledgedAttempt;

    public RecorderOtaCoordinator(Context context, DeviceSource source) {
        this.checker = new FirmwareChecker(context);
        this.updater = new FirmwareUpdater(context);
        this.source = source;
    }

    public synchronized OtaSnapshot currentSnapshot() {
        return snapshot;
    }

    public Subscription subscribe(Consumer<OtaSnapshot> consumer) {
        Subscription subscription = new Subscription(consumer);
        subscriptions.add(subscription);
        return subscription;
    }

    public void closeSubscription(Subscription subscription) {
        subscriptions.remove(subscription);
    }

    /** Asks the update server whether a newer package exists for the connected ring's firmware. */
    public void checkUpgrade(String visitId) {
        DeviceProfile profile = source.getProfile();
        final String version = profile == null ? null : FirmwareUpdate.normalizeVersion(profile.getFirmwareVersion());
        if (profile == null || version == null) return;
        final String deviceId = profile.getDeviceId();
        synchronized (this) {
            snapshot = new OtaSnapshot(visitId, deviceId, version, UpgradeState.CHECKING, null, attemptSnapshot(), null, null);
        }
        publish();
        String model = profile.getModel() == null ? "RecorderRing" : profile.getModel();
        checker.checkFirmware("RecorderRing", model, version, result -> {
            synchronized (RecorderOtaCoordinator.this) {
                OtaSnapshot current = snapshot;
                if (current == null || !current.matchesVersion(visitId) || !current.matchesDevice(deviceId)) return;
                boolean failed = result.getStatus() == FirmwareChecker.CheckStatus.FAILED;
                snapshot = new OtaSnapshot(visitId, deviceId, version,
                        failed ? UpgradeState.CHECK_FAILED : UpgradeState.CHECKED, result.getUpdate(),
                        attemptSnapshot(), null, null);
            }
            publish();
        });
    }

    /** A terminal result the user has already acknowledged. */
    public synchronized boolean hasPendingResult(OtaSnapshot state) {
        return state != null && state.getSession() != null
                && state.getSession().getAttemptId().equals(acknowledgedAttempt);
    }

    /** The attempt waits for the ring's own report; the dialog stays closed meanwhile. */
    public boolean hasPendingStatus(OtaSnapshot state) {
        return state != null && state.getStatus() == UpdateAttempt.Phase.AWAITING_DEVICE_RESULT;
    }

    /** Starts an upgrade to the offered version: download, prepare, commit, then the ring's reports. */
    public void restartUpgradeAsync() {
        final OtaSnapshot current;
        final DeviceProfile profile = source.getProfile();
        synchronized (this) {
            current = snapshot;
            if (current == null || current.getVersion() == null || !current.getVersion().isUpdateAvailable()
                    || profile == null || (attempt != null && attempt.snapshot().isActive()
                    && attempt.snapshot().getPhase() != UpdateAttempt.Phase.RECOVERABLE_FAILURE)) {
                return;
            }
            attempt = UpdateAttempt.create(UUID.randomUUID().toString(), profile.getDeviceId(),
                    profile.getFirmwareVersion(), profile.getModel(), current.getVersion().getVersion());
            attempt.transitionTo(UpdateAttempt.Phase.DOWNLOADING);
            update(current);
        }
        download(current.getVersion(), profile);
    }

    /** Starts the failed attempt's upgrade again. */
    public void retryUpgradeAsync() {
        restartUpgradeAsync();
    }

    /** Cancels an attempt that has not started committing its package yet. */
    public void cancelUpgradeAsync() {
        synchronized (this) {
            if (attempt == null || attempt.snapshot().isCommitted()
                    || attempt.snapshot().getPhase() == UpdateAttempt.Phase.COMMITTING) return;
            updater.cancel();
            attempt = null;
            if (snapshot != null) update(snapshot);
        }
    }

    /** The user saw the attempt's success. */
    public synchronized void appendLog(String attemptId) {
        acknowledgedAttempt = attemptId;
    }

    /** The user answered the dialog of this snapshot's attempt. */
    public synchronized void acknowledgeResult(OtaSnapshot state) {
        if (state != null && state.getSession() != null) {
            UpdateAttempt.Phase phase = state.getSession().getPhase();
            if (phase == UpdateAttempt.Phase.SUCCEEDED || phase == UpdateAttempt.Phase.FAILED) {
                acknowledgedAttempt = state.getSession().getAttemptId();
            }
        }
    }

    /** The ring reported its OTA state: install progress, success or failure of the attempt. */
    public void onOtaStatus(OtaStatus status) {
        synchronized (this) {
            if (attempt == null || !attempt.snapshot().isCommitted() || snapshot == null) return;
            if (status.getState() == OTA_STATE_SUCCESS) {
                attempt.setInstallProgress(100).transitionTo(UpdateAttempt.Phase.SUCCEEDED);
            } else if (status.getState() == OTA_STATE_FAILED || status.getErrorCode() != 0) {
                attempt.transitionTo(UpdateAttempt.Phase.FAILED);
            } else {
                if (status.getProgress() != null) attempt.setInstallProgress(status.getProgress());
                attempt.transitionTo(UpdateAttempt.Phase.INSTALLING);
            }
            update(snapshot);
        }
    }

    /** The ring's connection ended: the check result no longer applies. */
    public synchronized void reset() {
        updater.cancel();
        checker.reset();
        if (attempt != null && !attempt.snapshot().isCommitted()) attempt = null;
        snapshot = null;
        publish();
    }

    private void download(FirmwareUpdate target, DeviceProfile profile) {
        updater.start(target, profile.getFirmwareVersion(), profile.getModel(), target.getVersion(),
                new FirmwareUpdater.DownloadCallback() {
                    @Override
                    public void onProgress(int percent) {
                        synchronized (RecorderOtaCoordinator.this) {
                            if (attempt == null) return;
                            attempt.setDownloadProgress(percent);
                            update(snapshot);
                        }
                    }

                    @Override
                    public void onComplete(FirmwarePackage pkg) {
                        prepare(pkg);
                    }

                    @Override
                    public void onError(String message, Throwable error) {
                        fail();
                    }
                });
    }

    /** Asks the ring to prepare for the package's version, then commits the package's hash. */
    private void prepare(final FirmwarePackage pkg) {
        V2HardwareGateway gateway = source.getGateway();
        synchronized (this) {
            if (attempt == null) return;
            attempt.transitionTo(UpdateAttempt.Phase.PREPARING);
            update(snapshot);
        }
        if (gateway == null) {
            fail();
            return;
        }
        gateway.sendRequest(0x0901, 2, OtaResponseParser.buildVersionRequest(pkg.getUpdate().getVersion()),
                REQUEST_TIMEOUT_MS, new RequestCallback() {
                    @Override
                    public void onResponse(Frame response) {
                        try {
                            OtaResponseParser.parseState(response.getPayload());
                        } catch (RuntimeException error) {
                            fail();
                            return;
                        }
                        commit(gateway, pkg);
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        fail();
                    }
                });
    }

    private void commit(V2HardwareGateway gateway, FirmwarePackage pkg) {
        synchronized (this) {
            if (attempt == null) return;
            attempt.transitionTo(UpdateAttempt.Phase.COMMITTING);
            update(snapshot);
        }
        gateway.sendRequest(0x0902, 2, OtaResponseParser.buildHashRequest(pkg.getMd5(), 0L),
                REQUEST_TIMEOUT_MS, new RequestCallback() {
                    @Override
                    public void onResponse(Frame response) {
                        OtaResponseParser.ResultStatus result;
                        try {
                            result = OtaResponseParser.parseResultStatus(response.getPayload());
                        } catch (RuntimeException error) {
                            fail();
                            return;
                        }
                        if (result.getResultCode() != 0) {
                            fail();
                            return;
                        }
                        synchronized (RecorderOtaCoordinator.this) {
                            if (attempt == null) return;
                            attempt.markCommitted().transitionTo(UpdateAttempt.Phase.AWAITING_DEVICE_RESULT);
                            update(snapshot);
                        }
                        if (result.getStatus() != null) onOtaStatus(result.getStatus());
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        fail();
                    }
                });
    }

    private void fail() {
        synchronized (this) {
            if (attempt == null) return;
            attempt.transitionTo(attempt.snapshot().isCommitted()
                    ? UpdateAttempt.Phase.FAILED : UpdateAttempt.Phase.RECOVERABLE_FAILURE);
            update(snapshot);
        }
    }

    private UpdateAttempt.Snapshot attemptSnapshot() {
        return attempt == null ? null : attempt.snapshot();
    }

    /** Rebuilds the snapshot around the current attempt and publishes it. */
    private void update(OtaSnapshot base) {
        if (base == null) return;
        snapshot = new OtaSnapshot(base.getVisitId(), base.deviceId, base.firmwareVersion, base.upgradeState,
                base.update, attemptSnapshot(), base.blockId, base.blockMessage);
        publish();
    }

    private void publish() {
        final OtaSnapshot value = snapshot;
        Runnable notify = () -> {
            for (Subscription subscription : subscriptions) {
                subscription.consumer.accept(value);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            mainHandler.post(notify);
        }
    }
}
