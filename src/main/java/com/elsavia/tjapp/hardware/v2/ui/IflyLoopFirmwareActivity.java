/*
 * Drives a firmware-update screen for a connected device. It takes update snapshots from an OTA
 * coordinator and turns each one into the title-bar upgrade button's visibility and enabled state,
 * an optional one-time toast, and an update dialog that may be rebound, closed or opened
 * automatically. The coordinator subscription and the device listeners are held only between
 * onStart and onStop, and the resumed flag and window focus decide when toasts or automatic
 * dialogs may appear. Three ids (closed attempt, refreshed success, last block) survive recreation
 * through the saved-instance bundle, so the same toast, dialog or success handling is not
 * repeated. The screen leaves for the main screen whenever the device manager reports it is not
 * ready.
 */
package com.elsavia.tjapp.hardware.v2.ui;

import android.os.Bundle;
import android.view.View;

import com.ralvafen.hardware.v2.recording.RecordingStatus;
import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.view.bar.TitleBarClickListener;

import java.util.Locale;

import analytics.AnalyticsEvents;
import app.databinding.TitleBarTextBinding;
import app.device.DeviceProfile;
import app.device.DeviceStateStore;
import app.device4.V2HardwareManager;
import sync.view.ActivityReturner;
import app.recorder.ota.FirmwareUpdate;
import app.recorder.ota.RecorderOtaCoordinator;
import app.recorder.ota.UpdateAttempt;
import app.recorder.ota.UpdateRules;
import statusbar.StatusBarUtils;
import app.connection.DeviceStateListener;
import app.connection.TransferSession;

public class IflyLoopFirmwareActivity extends BaseVMActivity<BaseViewModel2, TitleBarTextBinding> {
    /**
     * Only connect failures and errors act here. Both go through checkConnection, which closes the
     * dialog and leaves the screen when the manager is not ready. The connecting, connected and
     * disconnected callbacks do nothing.
     */
    private final DeviceStateListener deviceListener = new DeviceStateListener() {
        @Override
        public void onConnecting(TransferSession session) {
        }

        @Override
        public void onConnected(TransferSession session) {
        }

        @Override
        public void onDisconnected(TransferSession session) {
        }

        @Override
        public void onConnectFailed(TransferSession session, int state) {
            checkConnection();
        }

        @Override
        public void onError(TransferSession session, String reason, Throwable t) {
            checkConnection();
        }
    };
    /**
     * The store callback is moved onto the UI thread before rendering, because rendering changes
     * views.
     */
    private final DeviceStateStore.Listener deviceStateListener = profile -> runOnUiThread(this::refreshState);

    private V2HardwareManager deviceManager;
    private RecorderOtaCoordinator otaManager;
    /**
     * The subscription is non-null only from onStart to onStop. The null check in onStart keeps a
     * second subscription from being opened.
     */
    private RecorderOtaCoordinator.Subscription otaSubscription;
    /**
     * Holds the latest snapshot. The dialog callbacks read it when a button is clicked, so they
     * see whatever renderState or showOtaDialog stored last, not the snapshot from when the dialog
     * opened.
     */
    private RecorderOtaCoordinator.OtaSnapshot otaState;
    private UpdateStateResolver dialogPresenter;
    private IflyLoopOtaDialogView otaDialog;
    private String managementVisitId;
    /**
     * True from onResume until onPause. Block toasts, automatic dialog opening and focus
     * re-renders all require it.
     */
    private boolean resumed;

    /**
     * Attempt id whose dialog the user closed. renderState will not reopen a dialog automatically
     * for this attempt unless its phase is FAILED.
     */
    private String closedAttempt;
    /**
     * Attempt id whose success was already passed to dialogPresenter.ignore, so that call runs
     * once per attempt.
     */
    private String refreshedSuccess;

    /**
     * Block id that was last toasted. The same block message is therefore shown once, not on every
     * snapshot.
     */
    private String recordingBlock;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ifly_loop_firmware;
    }

    @Override
    protected void initData() {
        deviceManager = V2HardwareManager.getInstance(getApplicationContext());
        otaManager = deviceManager.getOrCreateTranslateManager();
        // May be null if the extra is absent. It is passed unchanged to matchesVersion and
        // checkUpgrade.
        managementVisitId = getIntent().getStringExtra("management_visit_id");
        dialogPresenter = new UpdateStateResolver(new PreferenceVersionStore(this));
        updateDeviceText();
        // Runs before onResume, so resumed is still false. This first render only sets the button
        // and cannot toast or open a dialog.
        renderState(otaManager.currentSnapshot());
    }

    @Override
    protected void initView() {
        StatusBarUtils.setupTitleBar(this, binding.titleBar);
        binding.titleBar.setTitleBold(true);
        binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void rightTextClick() {
            }

            @Override
            public void onBackClick() {
                handleBackPressed();
            }
        });
        // The title text acts as the upgrade button. Its visibility and enabled state are set in
        // renderState.
        binding.titleText.setOnClickListener(this::onUpgradeButtonClick);
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ids are restored before super.onCreate, so anything run during the base class setup
        // already sees them.
        if (savedInstanceState != null) {
            closedAttempt = savedInstanceState.getString("ota_ui_closed_attempt");
            refreshedSuccess = savedInstanceState.getString("ota_ui_refreshed_success");
            recordingBlock = savedInstanceState.getString("ota_ui_recording_block");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners added here are removed in onStop, so device events arrive only while the
        // screen is started.
        if (deviceManager != null) {
            deviceManager.addListener(deviceListener);
            deviceManager.getDeviceStatusStore().addListener(deviceStateListener);
            updateDeviceText();
        }
        if (otaManager != null && otaSubscription == null) {
            otaSubscription = otaManager.subscribe(this::renderState);
        }
    }

    @Override
    protected void onStop() {
        if (deviceManager != null) {
            deviceManager.removeListener(deviceListener);
        }
        if (deviceManager != null) {
            deviceManager.getDeviceStatusStore().removeListener(deviceStateListener);
        }
        // The dialog is closed without a recheck. Once the subscription is closed, no snapshots
        // arrive until onStart subscribes again.
        dismissOtaDialog(false);
        if (otaManager != null && otaSubscription != null) {
            otaManager.closeSubscription(otaSubscription);
            otaSubscription = null;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The isFinishing check skips the update check and render when the screen is already
        // closing, for example after checkConnection sent it back to the main screen.
        checkConnection();
        if (isFinishing()) return;
        updateDeviceText();
        if (otaManager != null) {
            // This asks the coordinator to check for this visit. The current snapshot is then
            // rendered right away instead of waiting for the subscription to push one.
            otaManager.checkUpgrade(managementVisitId);
        }
        if (otaManager != null) {
            renderState(otaManager.currentSnapshot());
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Automatic dialog opening in renderState needs window focus. Re-rendering when focus
        // returns gives a pending dialog its chance to open.
        if (hasFocus && resumed && otaManager != null) {
            renderState(otaManager.currentSnapshot());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These are the three ids read back in onCreate.
        outState.putString("ota_ui_closed_attempt", closedAttempt);
        outState.putString("ota_ui_refreshed_success", refreshedSuccess);
        outState.putString("ota_ui_recording_block", recordingBlock);
        super.onSaveInstanceState(outState);
    }

    private void refreshState() {
        // refreshState is posted to the UI thread, so it may run after the screen has started
        // finishing. It does nothing then.
        if (isFinishing() || isDestroyed() || otaManager == null) return;
        renderState(otaManager.currentSnapshot());
    }

    private void renderState(RecorderOtaCoordinator.OtaSnapshot state) {
        // Toasts once per block id, only while resumed and only for a snapshot of this visit. For
        // example, block "B1" toasts and is stored; a later "B1" is silent; "B2" toasts again.
        if (state != null && resumed && !isFinishing()
                && state.matchesVersion(managementVisitId)
                && state.getBlockId() != null
                && !state.getBlockId().equals(recordingBlock)) {
            recordingBlock = state.getBlockId();
            ToastUtil.postShortCustomToast(state.getBlockMessage());
        }
        otaState = state;
        updateDeviceText();
        // A missing snapshot, or one for another visit, hides the button and closes any dialog.
        if (state == null || !state.matchesVersion(managementVisitId)) {
            binding.titleText.setVisibility(View.GONE);
            dismissOtaDialog(false);
            return;
        }
        FirmwareUpdate snapshot = state.getVersion();
        // An attempt is running while a session exists and its status is neither SUCCEEDED nor
        // FAILED.
        boolean inProgress = state.getSession() != null
                && state.getStatus() != UpdateAttempt.Phase.SUCCEEDED
                && state.getStatus() != UpdateAttempt.Phase.FAILED;
        boolean preflight = snapshot != null && snapshot.isUpdateAvailable();
        // False without a session. Otherwise the presenter decides from the offered version, the
        // connected device name, and the session's target version and serial number.
        boolean dialog = state.getSession() != null && snapshot != null && dialogPresenter.isVersionConfirmed(preflight,
                snapshot.getVersion(), getConnectedDeviceName(), state.getSession().getTargetVersion(),
                state.getSession().getSerialNumber());
        boolean checking = state.getUpgradeState() == RecorderOtaCoordinator.UpgradeState.CHECKING;
        boolean session = deviceManager.getCurrentSession() != null;
        DeviceProfile currentProfile = deviceManager.getDeviceStatusStore().getState();
        boolean sameTarget = state.matchesDevice(currentProfile == null ? null : currentProfile.getDeviceId());
        // Reads as inProgress || (session && sameTarget). With no attempt, a connected device
        // whose id matches the snapshot shows the button; a different connected device hides it.
        binding.titleText.setVisibility(inProgress || session && sameTarget ? View.VISIBLE : View.GONE);
        // Equals inProgress || (session && !checking). For example, a connected device during
        // CHECKING with no running attempt gets a disabled button.
        binding.titleText.setEnabled(inProgress || !(checking || !session));
        // An open dialog is rebound while it still applies and is closed otherwise. With no
        // dialog, one opens automatically only when there is no pending status or result and the
        // attempt either FAILED or was not closed by the user. dialog being true guarantees a
        // session, so getSession() is non-null in that branch.
        if (otaDialog != null && snapshot != null
                && preflight && (state.getSession() != null || sameTarget)
                && (state.getSession() == null || dialog)
                && !otaManager.hasPendingStatus(state)) {
            otaDialog.bind(buildDialogState(state, snapshot));
        } else if (otaDialog != null) {
            dismissOtaDialog(false);
        } else if (resumed && hasWindowFocus() && dialog && !otaManager.hasPendingStatus(state)
                && !otaManager.hasPendingResult(state)
                && (state.getPhase() == UpdateAttempt.Status.FAILED
                        || !state.getSession().getAttemptId().equals(closedAttempt))) {
            showOtaDialog();
        }
        // On success, once per attempt, the presenter's ignore is called with the session serial
        // number, or with the connected device name when the serial is blank.
        if (state.getPhase() == UpdateAttempt.Status.SUCCESS && state.getSession() != null
                && !state.getSession().getAttemptId().equals(refreshedSuccess)) {
            refreshedSuccess = state.getSession().getAttemptId();
            String target = state.getSession().getSerialNumber();
            dialogPresenter.ignore(target == null || target.trim().isEmpty() ? getConnectedDeviceName() : target);
        }
    }

    private UpdateStateResolver.UpdateState buildDialogState(RecorderOtaCoordinator.OtaSnapshot state,
                                                             FirmwareUpdate snapshot) {
        // Without a session, the offered version doubles as the target.
        String targetVersion = state.getSession() == null ? snapshot.getVersion() : state.getSession().getTargetVersion();
        String attemptedVersion = state.getSession() == null ? null : state.getSession().getSerialNumber();
        // This is an empty string when nothing is connected, and the check below then keeps the
        // target. For example, attempted "A1" with connected "A1" keeps the target, and attempted
        // "A1" with connected "B2" drops it to null.
        String currentVersion = getConnectedDeviceName();
        // The target version is only shown when the attempt belongs to the connected device
        String resumeTargetVersion = attemptedVersion == null || attemptedVersion.trim().isEmpty()
                || currentVersion.isEmpty() || attemptedVersion.equals(currentVersion) ? targetVersion : null;
        return dialogPresenter.buildState(
                snapshot.isRequired(),
                snapshot.getVersion(),
                snapshot.getLocalizedChangelog(Locale.getDefault()),
                resumeTargetVersion,
                mapToDialogStatus(state.getStatus()),
                state.isRecoverable(),
                state.isCancellable(),
                state.getProgress()
        );
    }

    /**
     * Null and IDLE map to IDLE. Any phase not listed here, including in-flight ones, becomes
     * UPDATING.
     */
    private static UpdateStateResolver.ProcessStage mapToDialogStatus(UpdateAttempt.Phase phase) {
        if (phase == null || phase == UpdateAttempt.Phase.IDLE) {
            return UpdateStateResolver.ProcessStage.IDLE;
        }
        if (phase == UpdateAttempt.Phase.AWAITING_DEVICE_RESULT) {
            return UpdateStateResolver.ProcessStage.AWAITING_DEVICE_RESULT;
        }
        if (phase == UpdateAttempt.Phase.RECOVERABLE_FAILURE) {
            return UpdateStateResolver.ProcessStage.RECOVERABLE_FAILURE;
        }
        if (phase == UpdateAttempt.Phase.SUCCEEDED) {
            return UpdateStateResolver.ProcessStage.SUCCESS;
        }
        if (phase == UpdateAttempt.Phase.FAILED) {
            return UpdateStateResolver.ProcessStage.FAILED;
        }
        return UpdateStateResolver.ProcessStage.UPDATING;
    }

    private void onUpgradeButtonClick(View view) {
        checkAndShowUpgrade();
    }

    private void checkAndShowUpgrade() {
        // With a running attempt the preconditions are skipped so the user can reopen its
        // progress. showOtaDialog may still decline to open.
        RecorderOtaCoordinator.OtaSnapshot state = otaManager == null ? null : otaManager.currentSnapshot();
        // Without a running attempt the device must be ready before the dialog opens
        if (state == null || state.getSession() == null) {
            DeviceProfile profile = deviceManager == null ? null : deviceManager.getDeviceStatusStore().getState();
            String message = getUpgradeBlockReason(profile);
            if (message != null) {
                ToastUtil.postShortCustomToast(message);
                return;
            }
        }
        showOtaDialog();
    }

    private void updateDeviceText() {
        // The profile is null when there is no manager or the store holds no state, and it is
        // passed to the formatter as it is.
        DeviceProfile profile = deviceManager == null ? null : deviceManager.getDeviceStatusStore().getState();
        binding.rightText.setText(OtaTextFormatter.format(profile));
    }

    private void showOtaDialog() {
        if (otaManager == null) return;
        // otaState is refreshed here, so the listeners below start from the snapshot current at
        // opening time.
        otaState = otaManager.currentSnapshot();
        // A second dialog is never opened. Paused, unfocused, finishing and destroyed screens are
        // skipped, as are snapshots of another visit or without a version.
        if (!resumed || !hasWindowFocus() || otaDialog != null || otaState == null
                || !otaState.matchesVersion(managementVisitId)
                || otaState.getVersion() == null || isFinishing() || isDestroyed()) return;
        FirmwareUpdate snapshot = otaState.getVersion();
        if (!snapshot.isUpdateAvailable() || snapshot.getVersion() == null) return;
        DeviceProfile profile = deviceManager.getDeviceStatusStore().getState();
        // Without an attempt, the dialog is only for the device the snapshot matches.
        if (otaState.getSession() == null && !otaState.matchesDevice(profile == null ? null : profile.getDeviceId())) return;
        // When a status is pending and the version is already confirmed, the dialog stays closed.
        if (otaManager.hasPendingStatus(otaState) && dialogPresenter.isVersionConfirmed(true,
                snapshot.getVersion(), getConnectedDeviceName(), otaState.getSession().getTargetVersion(),
                otaState.getSession().getSerialNumber())) return;
        // snapshot and profile are captured when the dialog opens, while otaState is read again on
        // each click.
        otaDialog = new IflyLoopOtaDialogView(this, new IflyLoopOtaDialogView.DialogListener() {
            @Override
            public void onPrimaryAction(UpdateStateResolver.UpdateStatus status) {
                if (status == UpdateStateResolver.UpdateStatus.AVAILABLE) {
                    AnalyticsEvents.reportOtaEvent(
                            "AR020002",
                            "action",
                            "action",
                            "start_upgrade",
                            null,
                            getConnectedDeviceName(),
                            null,
                            snapshot.getVersion(),
                            otaState.getSession() == null ? null : otaState.getSession().getAttemptId(),
                            null,
                            null);
                    // The preconditions are checked again with the profile captured at opening. If
                    // the connection moved to another address meanwhile, the user gets the
                    // connection message and the rebound dialog instead of an upgrade start.
                    String message = getUpgradeBlockReason(profile);
                    if (message != null) {
                        ToastUtil.postShortCustomToast(message);
                        otaDialog.bind(buildDialogState(otaState, snapshot));
                    } else {
                        otaManager.restartUpgradeAsync();
                    }
                } else if (status == UpdateStateResolver.UpdateStatus.FAILED) {
                    AnalyticsEvents.reportOtaEvent(
                            "AR020002",
                            "action",
                            "retry",
                            "retry_upgrade",
                            null,
                            getConnectedDeviceName(),
                            null,
                            snapshot.getVersion(),
                            otaState.getSession() == null ? null : otaState.getSession().getAttemptId(),
                            null,
                            null);
                    // Clearing the closed id lets renderState reopen the dialog for this attempt
                    // automatically if it fails again.
                    closedAttempt = null;
                    otaManager.retryUpgradeAsync();
                } else if (status == UpdateStateResolver.UpdateStatus.SUCCESS) {
                    AnalyticsEvents.reportOtaEvent(
                            "AR020002",
                            "action",
                            "acknowledge",
                            "ack_success",
                            "success",
                            getConnectedDeviceName(),
                            null,
                            snapshot.getVersion(),
                            otaState.getSession() != null ? otaState.getSession().getAttemptId() : null,
                            null,
                            null);
                    // Marks the acknowledged attempt as closed so renderState does not reopen it,
                    // and passes its id to appendLog.
                    if (otaState.getSession() != null) {
                        closedAttempt = otaState.getSession().getAttemptId();
                        otaManager.appendLog(closedAttempt);
                    }
                    dismissOtaDialog(true);
                }
            }

            @Override
            public void onActionSelected(UpdateStateResolver.UserAction action) {
                // Each user action first acknowledges the result, and the action-specific step
                // follows. Afterwards the attempt, if any, is marked closed and the dialog is
                // dismissed with a recheck allowed.
                otaManager.acknowledgeResult(otaState);
                if (action == UpdateStateResolver.UserAction.IGNORE_RECOMMENDED) {
                    AnalyticsEvents.reportOtaEvent(
                            "AR020002",
                            "action",
                            "ignore",
                            "ignore_recommended",
                            "ignored",
                            getConnectedDeviceName(),
                            null,
                            snapshot.getVersion(),
                            otaState.getSession() == null ? null : otaState.getSession().getAttemptId(),
                            null,
                            null);
                    // The offered version is remembered against the connected device name.
                    dialogPresenter.remember(getConnectedDeviceName(), snapshot.getVersion());
                } else if (action == UpdateStateResolver.UserAction.CANCEL_BEFORE_COMMIT) {
                    AnalyticsEvents.reportOtaEvent(
                            "AR020008",
                            "action",
                            "cancel",
                            "cancel_before_commit",
                            "cancelled",
                            getConnectedDeviceName(),
                            null,
                            snapshot.getVersion(),
                            otaState.getSession() == null ? null : otaState.getSession().getAttemptId(),
                            null,
                            null);
                    otaManager.cancelUpgradeAsync();
                }
                if (otaState.getSession() != null) {
                    closedAttempt = otaState.getSession().getAttemptId();
                }
                dismissOtaDialog(true);
            }
        });
        otaDialog.bind(buildDialogState(otaState, snapshot));
        otaDialog.show(this);
    }

    /**
     * Returns null when an upgrade may start, otherwise a message to show. The current session,
     * the given profile and the store's current profile must all exist and share the session
     * address; otherwise a fixed connection-changed message is returned before any other rule is
     * consulted.
     */
    private String getUpgradeBlockReason(DeviceProfile profile) {
        TransferSession connection = deviceManager.getCurrentSession();
        DeviceProfile current = deviceManager.getDeviceStatusStore().getState();
        if (connection == null || profile == null || current == null
                || !connection.getAddress().equals(profile.getAddress())
                || !connection.getAddress().equals(current.getAddress())) {
            return "录音环连接已变化，请重新连接后重试";
        }
        // The recording state is passed as null when the manager has no recording snapshot.
        RecordingStatus recordingStatus = deviceManager.getRecordStatusSnapshot();
        return UpdateRules.checkUpgradePrecondition(
                deviceManager.getWifiDeviceStatus(),
                current.getBattery(),
                recordingStatus == null ? null : recordingStatus.getState());
    }

    private void checkConnection() {
        // A null manager never triggers a return. A manager that is not ready closes the dialog
        // and leaves for the main screen.
        if (deviceManager != null && !deviceManager.isReady()) {
            dismissOtaDialog(false);
            ActivityReturner.returnToMain(this);
        }
    }

    private String getConnectedDeviceName() {
        TransferSession session = deviceManager == null ? null : deviceManager.getCurrentSession();
        // An empty string, never null, when nothing is connected. A blank session name falls back
        // to the device id.
        if (session == null) return "";
        String name = session.getName();
        return name == null || name.trim().isEmpty() ? session.getDeviceId() : name;
    }

    private void dismissOtaDialog(boolean allowRecheck) {
        // The field is cleared before dismiss runs, so any render or dismiss that happens during
        // it sees no dialog and does not close it twice.
        IflyLoopOtaDialogView dialog = otaDialog;
        otaDialog = null;
        if (dialog != null) {
            dialog.dismiss(allowRecheck);
        }
    }

    private void handleBackPressed() {
        // An open dialog gets the back press first. The screen closes only when the dialog does
        // not consume it.
        if (otaDialog != null && otaDialog.handleBackPress()) return;
        super.onBackPressed();
    }
}
