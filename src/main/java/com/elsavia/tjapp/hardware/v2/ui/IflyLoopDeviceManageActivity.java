/*
 * Manages one connected V2 recording device. It shows battery, storage, firmware version and
 * serial, summarizes sync progress, exports device logs, opens the sync, settings, storage,
 * firmware, rights and help pages, and can disconnect the device. Listeners registered in initData
 * receive connection, unbind, file-cache and status events, move them onto the UI thread, and
 * drive refreshState, renderSyncState and bindDeviceInfo; onDestroy removes them. The OTA
 * subscription lives only between onStart and onStop, and each OTA change decides whether to
 * rebind, dismiss or open the update dialog. visitId, dismissedAttempt and refreshedSuccess are
 * saved across recreation so the same prompt and the same success are not handled twice.
 */
package com.elsavia.tjapp.hardware.v2.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import statusbar.StatusBarUtils;

import analytics.AnalyticsEvents;

import app.databinding.BatteryTitleBarBinding;
import app.device.DeviceProfile;
import app.device.DeviceStateStore;
import app.device4.DeviceFileCache;
import app.device4.DeviceLogCollector;
import app.device4.DeviceSyncController;
import app.device4.V2HardwareManager;
import app.recorder.ota.FirmwareUpdate;
import app.recorder.ota.RecorderOtaCoordinator;
import app.recorder.ota.UpdateAttempt;
import app.recorder.ota.UpdateRules;
import app.sync2.SyncSummaryCalculator;
import app.sync2.TaskListSnapshot;

import com.ralvafen.hardware.v2.recording.RecordingStatus;
import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.device.sync.mvvm.DeviceSyncListActivity;
import com.elsavia.tjapp.hardware.selection.IflyLoopConnectionHelpActivity;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.web.FullScreenWebActivity;
import com.iflytek.common.view.bar.TitleBarClickListener;

import app.connection.DeviceStateListener;
import app.connection.TransferSession;

import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;

import sync.view.ActivityReturner;

import transfer.session.CancelHandle;

/** V2 设备属性与导出。 */
public class IflyLoopDeviceManageActivity extends BaseVMActivity<BaseViewModel2, BatteryTitleBarBinding> {
    /**
     * Unbind-coordinator snapshots are only used as a trigger; onDeviceEvent ignores their content
     * and schedules a refresh. The listener is held in a field so that onDestroy can remove the
     * same instance.
     */
    private final Consumer<DeviceSyncController.StateSnapshot> syncConsumer = snapshot -> onDeviceEvent(snapshot);

    /**
     * Every connection callback does the same thing: it schedules refreshState. The session
     * argument is ignored because refreshState reads the manager's current session itself.
     */
    private final DeviceStateListener deviceListener = new DeviceStateListener() {
        @Override
        public void onConnected(TransferSession session) {
            scheduleRefresh();
        }

        @Override
        public void onDisconnected(TransferSession session) {
            scheduleRefresh();
        }

        @Override
        public void onConnecting(TransferSession session) {
            scheduleRefresh();
        }

        @Override
        public void onConnectFailed(TransferSession session, int percent) {
            scheduleRefresh();
        }

        @Override
        public void onError(TransferSession session, String error, Throwable throwable) {
            scheduleRefresh();
        }
    };

    /**
     * Ignores the file list it is given and re-reads the whole sync snapshot from the manager. The
     * lambda reads deviceSession when it runs, which is safe only because initData assigns that
     * field before it registers this listener.
     */
    private final DeviceFileCache.Listener syncListener = files -> onSyncStateChanged(this.deviceSession.getSyncSnapshot());
    /**
     * Status pushes are not applied directly; onDeviceStatusChanged re-reads the status store on
     * the UI thread.
     */
    private final DeviceStateStore.Listener statusListener = state -> onDeviceStatusChanged(state);

    /**
     * Assigned in initData and never cleared afterwards; the null checks scattered through this
     * class cover calls made before initData runs.
     */
    private V2HardwareManager deviceSession;
    /**
     * Device id this page is bound to. It is taken at entry and replaced in refreshState only when
     * an OTA attempt reconnects the matching device.
     */
    private String deviceId;
    /**
     * Holds the session serial number captured at entry, not a display name; refreshState compares
     * it against serials taken from sessions and OTA attempts.
     */
    private String deviceName;
    /**
     * Manager identity key captured at entry; refreshState rebinds and defers closing only while
     * the current key still equals it.
     */
    private String connectedId;
    /**
     * Serial shown in textView5 and copied on long press. It falls back to the session name and is
     * null when no session is connected.
     */
    private String deviceSn;
    /**
     * Handle for the running log export; it is cancelled in onDestroy and cleared when a result is
     * accepted.
     */
    private CancelHandle exportCall;
    /**
     * Export sequence token. Each export takes the next value and a result is shown only if its
     * value still equals this one, so a bump in onDestroy discards any late result.
     */
    private long exportSeq;
    private RecorderOtaCoordinator otaManager;
    private RecorderOtaCoordinator.Subscription otaListenerHandle;
    private RecorderOtaCoordinator.OtaSnapshot otaState;
    private UpdateStateResolver otaController;
    private IflyLoopOtaDialogView otaDialog;
    /**
     * Attempt id whose OTA dialog the user closed. maybeShowOta will not reopen it for that
     * attempt unless the phase is FAILED.
     */
    private String dismissedAttempt;
    /**
     * Attempt id whose success has already been handled, so otaController.ignore runs only once
     * per successful attempt.
     */
    private String refreshedSuccess;
    /**
     * Attempt id already used to rebind deviceId. It is recorded only when no owner is active, so
     * the rebind check repeats while an owner is active.
     */
    private String lastOtaVersion;
    private boolean resumed;
    /**
     * Guards the enter analytics event so it is sent once per activity instance; the flag is not
     * saved, so a recreated instance sends it again.
     */
    private boolean entered;
    /**
     * Random id for this page visit. It is passed to checkUpgrade and to the firmware page, and an
     * OTA snapshot is acted on only when matchesVersion(visitId) holds. It is restored in onCreate
     * so that recreation keeps the same id.
     */
    private String visitId = UUID.randomUUID().toString();

    /**
     * A null or empty list yields a single failure line with a generic log type and error.
     * Otherwise each result becomes one line, with a blank line between results. For example, a
     * SUCCESS followed by a failure with a null message gives the saved line, "\n\n", and then the
     * failed line ending in the generic error text.
     */
    private String buildLogSummary(List<DeviceLogCollector.LogResult> results) {
        if (results == null || results.isEmpty()) {
            return getString(R.string.ifly_loop_manage_device_logs_failed, "设备日志", "未知错误");
        }
        StringBuilder text = new StringBuilder();
        for (DeviceLogCollector.LogResult r : results) {
            if (text.length() > 0) {
                text.append("\n\n");
            }
            if (r.getStatus() == DeviceLogCollector.FetchStatus.SUCCESS) {
                text.append(getString(R.string.ifly_loop_manage_device_logs_saved, r.getLogType(), r.getFilePath()));
            } else if (r.getStatus() == DeviceLogCollector.FetchStatus.NO_NEW_LOG) {
                text.append(getString(R.string.ifly_loop_manage_device_logs_no_new, r.getLogType()));
            } else {
                text.append(getString(R.string.ifly_loop_manage_device_logs_failed, r.getLogType(), r.getMessage() == null ? "未知错误" : r.getMessage()));
            }
        }
        return text.toString();
    }

    /**
     * An upgrade check for this visit starts only while the page is resumed and alive, the current
     * session's device equals the state's device, and the firmware version normalizes to non-null.
     * The OTA indicator is updated in every case.
     */
    private void handleDeviceState(final DeviceProfile state) {
        TransferSession current = deviceSession == null ? null : deviceSession.getCurrentSession();
        if(this.resumed && !this.isFinishing()&&!this.isDestroyed() && current != null && state != null &&
                current.getDeviceId().equals(state.getDeviceId()) && FirmwareUpdate.normalizeVersion(state.getFirmwareVersion()) != null) {
            otaManager.checkUpgrade(visitId);
        }
        updateLogButton();
    }
    /**
     * Funnels all refreshes through the UI thread; runOnUiThread runs refreshState at once when
     * the caller is already on that thread.
     */
    private void scheduleRefresh(){
        runOnUiThread(()->refreshState());
    }
    /**
     * Decides whether the page stays open. When Bluetooth is off, it closes the OTA dialog and
     * leaves through ActivityReturner. Next, it may rebind deviceId to a device reconnected by an
     * OTA attempt. It then stays open while an unbind is active, an owner is active, or an OTA
     * result is pending, or while the bound device is still connected. Otherwise it finishes.
     */
    private void refreshState() {
        // Covers calls that arrive before initData or after the activity starts finishing, because
        // listener callbacks are posted asynchronously.
        if (deviceSession == null || isFinishing() || isDestroyed()) {
            return;
        }
        if (!deviceSession.isBluetoothEnabled()) {
            dismissOtaDialog(false);
            ActivityReturner.returnToMain(this);
            return;
        }

        final TransferSession session = deviceSession.getCurrentSession();
        RecorderOtaCoordinator.OtaSnapshot otaSnapshot = otaManager.currentSnapshot();
        UpdateAttempt.Snapshot updateSession = otaSnapshot == null ? null : otaSnapshot.getSession();
        // An active owner of the manager blocks both finishing here and disconnecting.
        boolean running = deviceSession.hasActiveOwner();
        boolean terminalPending = false;
        // terminalPending is evaluated only for the device seen at entry. That means an OTA
        // attempt exists, the identity key is unchanged, and either no session is connected or the
        // connected serial equals the serial captured at entry.
        if (updateSession != null && connectedId != null && connectedId.equals(deviceSession.getIdentityKey())
                && (session == null || (deviceName != null && deviceName.equals(session.getSerialNumber())))) {
            terminalPending = UpdateStateResolver.shouldSkipPrompt(
                    deviceName, updateSession.getSerialNumber(), otaSnapshot.getPhase() == UpdateAttempt.Status.FAILED,
                    otaManager.hasPendingResult(otaSnapshot));
        }
        // A new OTA attempt whose serial matches the current session moves this page to the
        // session's device id. This lets the page follow the device when it reconnects after an
        // update instead of closing.
        if (session != null && updateSession != null && connectedId != null
                && connectedId.equals(deviceSession.getIdentityKey())
                && !updateSession.getAttemptId().equals(lastOtaVersion)
                && UpdateStateResolver.isVersionMatched(deviceName, session.getSerialNumber(), updateSession.getSerialNumber(),
                running, otaSnapshot.getPhase() == UpdateAttempt.Status.SUCCESS || terminalPending)) {
            deviceId = session.getDeviceId();
            if (!running) {
                lastOtaVersion = updateSession.getAttemptId();
            }
        }
        // An active unbind owns the device flow, so the page neither rebinds nor finishes here.
        if (deviceSession.getUnbindCoordinatorNow().getSnapshot().isActive()) {
            return;
        }
        if (running || terminalPending) {
            return;
        }

    // A same-device session replacement is valid; keep the page bound to that device.
        if (session != null && deviceId != null && deviceId.equals(session.getDeviceId())) {
            return;
        }

        // Reached when no session is connected or the session belongs to another device, and
        // nothing is pending that would keep the page open.
        finish();

    }

    /**
     * Starts one log collection for the current session. A second tap while the collector has
     * already started only shows the collecting toast.
     */
    private void exportDeviceLogs() {
        final TransferSession session = deviceSession == null ? null : deviceSession.getCurrentSession();
        final DeviceLogCollector recovery = deviceSession == null ? null : deviceSession.getActiveRecovery();
        if (session == null || recovery == null) {
            ToastUtil.postShortCustomToast(getString(R.string.ifly_loop_manage_device_disconnected));
            return;
        }
        if (recovery.isStarted()) {
            ToastUtil.postShortCustomToast(getString(R.string.ifly_loop_manage_device_logs_collecting));
            return;
        }
        // Pre-increment gives this request a fresh token; showLogResult drops any result whose
        // token is no longer current.
        final long seq = ++exportSeq;
        // Captures the device id; the local name shadows the field. The result dialog appears only
        // if the same device is still connected when the result arrives.
        final String deviceSn = session.getDeviceId();
        // The log row stays disabled until showLogResult accepts a result for this token.
        binding.constraintLayout3.setEnabled(false);
        ToastUtil.postShortCustomToast(getString(R.string.ifly_loop_manage_device_logs_collecting));
        try {
            exportCall = recovery.start(session, new DeviceLogCollector.LogCollectCallback() {
                @Override
                public void onProgress(String logType, long received, long total) {
                }

                @Override
                public void onComplete(List<DeviceLogCollector.LogResult> results) {
                    // onComplete may be called off the UI thread, so the result is posted to it;
                    // progress callbacks are ignored.
                    runOnUiThread(() -> showLogResult(seq, deviceSn, results));
                }
            });
        } catch (RuntimeException error) {
            // If start throws, the failure is reported at once with a null list. buildLogSummary
            // turns that into the generic failure text, and the row is enabled again.
            showLogResult(seq, deviceSn, null);
        }
    }

    /**
     * Returns true even when nothing is copied, so the long press is always consumed; blank or
     * null serials copy nothing.
     */
    private boolean copySnToClipboard() {
        if (deviceSn != null && !deviceSn.trim().isEmpty()) {
            ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (manager != null) {
                manager.setPrimaryClip(ClipData.newPlainText("SN", deviceSn));
                ToastUtil.postShortCustomToast("SN号已复制");
            }
        }
        return true;
    }

    /**
     * Returns "" when no session is connected, and the session name when the serial is blank.
     */
    private String resolveSerial() {
        TransferSession session = deviceSession == null ? null : deviceSession.getCurrentSession();
        if (session == null) {
            return "";
        }
        String serial = session.getSerialNumber();
        return serial == null || serial.trim().isEmpty() ? session.getName() : serial;
    }

    /**
     * Returns a block reason, or passes on the result of UpdateRules.checkUpgradePrecondition.
     * onPrimaryAction treats any non-null result as a reason to block the upgrade. The session,
     * the pushed state and the cached state must all name the same device; otherwise the fixed
     * reconnect message is returned.
     */
    private String buildStatusMessage(DeviceProfile pushed) {
        TransferSession active = deviceSession.getCurrentSession();
        DeviceProfile cached = deviceSession.getDeviceStatusStore().getState();
        if (active == null || pushed == null || cached == null
                || !active.getDeviceId().equals(pushed.getDeviceId())
                || !active.getDeviceId().equals(cached.getDeviceId())) {
            return "录音环连接已变化，请重新连接后重试";
        }
        RecordingStatus recorder = deviceSession.getRecordStatusSnapshot();
        return UpdateRules.checkUpgradePrecondition(
                deviceSession.getWifiDeviceStatus(), cached.getBattery(),
                recorder == null ? null : recorder.getState());
    }

    /**
     * Clears the field before dismissing, so code reached during dismiss sees no dialog and cannot
     * dismiss it a second time.
     */
    private void dismissOtaDialog(boolean fromCoordinator) {
        IflyLoopOtaDialogView view = otaDialog;
        otaDialog = null;
        if (view != null) {
            view.dismiss(fromCoordinator);
        }
    }


    /**
     * Runs on the UI thread. A stale token means a newer export or onDestroy has taken over, so
     * the result is dropped without touching the row.
     */
    private void showLogResult(long seq, String deviceSn, List<DeviceLogCollector.LogResult> results) {
        if (seq != exportSeq) {
            return;
        }
        exportCall = null;
        binding.constraintLayout3.setEnabled(true);
        TransferSession session = deviceSession == null ? null : deviceSession.getCurrentSession();
        if (!isFinishing() && !isDestroyed() && session != null && deviceSn.equals(session.getDeviceId())) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.ifly_loop_manage_device_logs_title)
                    .setMessage(buildLogSummary(results))
                    .setPositiveButton(R.string.ifly_loop_settings_dialog_confirm, null)
                    .show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ifly_loop_device_manage;
    }

    /**
     * Order matters: the manager must exist before the OTA coordinator is taken from it. The entry
     * session values are captured before listeners are added, because refreshState compares
     * against them.
     */
    @Override
    protected void initData() {
        deviceSession = V2HardwareManager.getInstance(getApplicationContext());
        otaManager = deviceSession.getOrCreateTranslateManager();
        otaController = new UpdateStateResolver(new PreferenceVersionStore(this));
        TransferSession session = deviceSession.getCurrentSession();
        deviceId = session == null ? null : session.getDeviceId();
        deviceName = session == null ? null : session.getSerialNumber();
        connectedId = deviceSession.getIdentityKey();
        deviceSession.addListener(deviceListener);
        deviceSession.getUnbindCoordinatorNow().addListener(syncConsumer);
        deviceSession.getFileCache().addListener(syncListener);
        deviceSession.getDeviceStatusStore().addListener(statusListener);
        renderSyncState(deviceSession.getSyncSnapshot());
        bindDeviceInfo(deviceSession.getDeviceStatusStore().getState());
    }

    /**
     * The title-bar back action goes through handleBack, so an open OTA dialog gets the first
     * chance to consume it.
     */
    @Override
    protected void initView() {
        StatusBarUtils.fitTitleBar(this, binding.titleBar);
        binding.titleBar.setTitleBold(true);
        binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onBackClick() {
                handleBack();
            }

            @Override
            public void rightTextClick() {
            }
        });
        binding.constraintLayout.setOnClickListener(this::onSyncClick);
        binding.constraintLayout2.setOnClickListener(this::openSettings);
        binding.constraintLayout7.setOnClickListener(this::openStorage);
        binding.constraintLayout4.setOnClickListener(this::openFirmware);
        binding.constraintLayout6.setOnClickListener(this::openRightsPage);
        binding.constraintLayout3.setOnClickListener(this::onLogsClick);
        binding.constraintLayout5.setOnClickListener(this::openHelp);
        // The long press on the serial copies it; a plain click on textView disconnects after
        // confirmation.
        binding.textView5.setOnLongClickListener(this::onSnLongClick);
        binding.textView.setOnClickListener(this::onDisconnectClick);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * The normal back action runs only when no OTA dialog is open or the dialog declines to handle
     * the press.
     */
    private void handleBack(){
        IflyLoopOtaDialogView view = otaDialog;
        if (view == null || !view.handleBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * The sync list is opened only while a session is connected and is told to use the "v2"
     * protocol.
     */
    private void openSyncList() {
        if (deviceSession == null || deviceSession.getCurrentSession() == null) {
            ToastUtil.postShortCustomToast(getString(R.string.ifly_loop_manage_device_disconnected));
            return;
        }
        Intent i = new Intent(this, DeviceSyncListActivity.class);
        i.putExtra("sync_device_protocol", "v2");
        startActivity(i);
    }

    private void onLogsClick(View v) {
        exportDeviceLogs();
    }

    private void openHelp(View v) {
        startActivity(new Intent(this, IflyLoopConnectionHelpActivity.class));
    }

    private boolean onSnLongClick(View v) {
        return copySnToClipboard();
    }

    private void onDisconnectClick(View v) {
        confirmDisconnect();
    }

    private void onSyncClick(View v) {
        openSyncList();
    }

    private void openSettings(View v) {
        startActivity(new Intent(this, IflyLoopDeviceSettingsActivity.class));
    }

    private void openStorage(View v) {
        // The event id is sent as it stands; trackEvent attaches the current session to the
        // parameters.
        trackEvent("AR010003", "open_file_list", null, "action");
        startActivity(new Intent(this, IflyLoopDeviceStorageActivity.class));
    }

    private void openFirmware(View v) {
        trackEvent("AR020002", "open_ota_page", null, "action");
        startActivity(new Intent(this, IflyLoopFirmwareActivity.class)
                .putExtra("management_visit_id", visitId));
    }

    /**
     * Blocked while the Wi-Fi status is anything other than disconnected. The page receives half
     * the screen width as a query value and the current serial, or "" when no session is
     * connected.
     */
    private void openRightsPage(View v) {
        if (deviceSession != null && !UpdateRules.isDisconnected(deviceSession.getWifiDeviceStatus())) {
            ToastUtil.postShortCustomToast(getString(R.string.action_not_support_in_wifing));
            return;
        }
        TransferSession session = deviceSession == null ? null : deviceSession.getCurrentSession();
        String sn = session == null ? "" : session.getSerialNumber();
        Intent intent = new Intent(this, FullScreenWebActivity.class);
        intent.putExtra("weburl", "https://m.example/help/equity_show.html?xscreen="
                + StatusBarUtils.getScreenWidth(this) / 2);
        intent.putExtra("COMEFROM", "banner");
        intent.putExtra("iflyloop_rights_page", true);
        intent.putExtra("iflyloop_rights_sn", sn);
        startActivity(intent);
    }

    private void onDeviceEvent(DeviceSyncController.StateSnapshot snapshot) {
        runOnUiThread(() -> scheduleRefresh());
    }

    /**
     * Re-checks the owner and unbind guards because either may have started while the confirmation
     * dialog was open; in that case it returns silently. A failed manual disconnect keeps the page
     * open; a null manager just finishes.
     */
    private void disconnect() {
        V2HardwareManager session = deviceSession;
        if (session != null && (session.hasActiveOwner() || session.getUnbindCoordinatorNow().getSnapshot().isActive())) {
            return;
        }
        if (session != null && !session.manualDisconnect()) {
            ToastUtil.postShortCustomToast("断开失败，请重试");
            return;
        }
        finish();
    }

    private void applySyncState(TaskListSnapshot snapshot) {
        renderSyncState(snapshot);
    }

    private void onSyncStateChanged(TaskListSnapshot strategyState) {
        runOnUiThread(() -> applySyncState(strategyState));
    }

    private void refreshDeviceInfo() {
        bindDeviceInfo(deviceSession.getDeviceStatusStore().getState());
    }

    private void onDeviceStatusChanged(DeviceProfile state) {
        runOnUiThread(() -> refreshDeviceInfo());
    }

    private void onDisconnectConfirmed(DialogInterface dialog, int which) {
        disconnect();
    }

    /**
     * Maps the coordinator phase onto the dialog stages: null and IDLE map to IDLE, four phases
     * map to their named stages, and every other phase maps to UPDATING.
     */
    private static UpdateStateResolver.ProcessStage toOtaPhase(UpdateAttempt.Phase value) {
        if (value == null || value == UpdateAttempt.Phase.IDLE) {
            return UpdateStateResolver.ProcessStage.IDLE;
        }
        if (value == UpdateAttempt.Phase.AWAITING_DEVICE_RESULT) {
            return UpdateStateResolver.ProcessStage.AWAITING_DEVICE_RESULT;
        }
        if (value == UpdateAttempt.Phase.RECOVERABLE_FAILURE) {
            return UpdateStateResolver.ProcessStage.RECOVERABLE_FAILURE;
        }
        if (value == UpdateAttempt.Phase.SUCCEEDED) {
            return UpdateStateResolver.ProcessStage.SUCCESS;
        }
        if (value == UpdateAttempt.Phase.FAILED) {
            return UpdateStateResolver.ProcessStage.FAILED;
        }
        return UpdateStateResolver.ProcessStage.UPDATING;
    }

    /**
     * Opens the OTA dialog only while the page is resumed, focused and alive, no dialog is open,
     * and the snapshot belongs to this visit with an available remote version.
     */
    private void maybeShowOta() {
        if (otaManager == null) {
            return;
        }
        otaState = otaManager.currentSnapshot();
        if (resumed && hasWindowFocus() && !isFinishing() && !isDestroyed() && otaDialog == null
                && otaState != null && otaState.matchesVersion(visitId)) {
            FirmwareUpdate remote = otaState.getVersion();
            if (remote != null && remote.isUpdateAvailable() && remote.getVersion() != null) {
                String remoteVersion = remote.getVersion();
                // If an attempt exists and is confirmed for this version and serial, only that
                // attempt decides. It is shown when no status or result is pending and either it
                // failed or the user has not dismissed it. The method then returns without
                // reaching the fresh-prompt path.
                if (otaState.getSession() != null) {
                    UpdateAttempt.Snapshot updateSession = otaState.getSession();
                    if (otaController.isVersionConfirmed(true, remoteVersion, resolveSerial(),
                            updateSession.getTargetVersion(), updateSession.getSerialNumber())) {
                        if (!otaManager.hasPendingStatus(otaState) && !otaManager.hasPendingResult(otaState)
                                && (otaState.getPhase() == UpdateAttempt.Status.FAILED
                                || !updateSession.getAttemptId().equals(dismissedAttempt))) {
                            showOtaDialog();
                        }
                        return;
                    }
                }
                // A fresh prompt additionally requires the snapshot to match the cached firmware
                // version.
                DeviceProfile cached = deviceSession.getDeviceStatusStore().getState();
                if (!otaState.matchesFirmware(cached == null ? null : cached.getFirmwareVersion())) {
                    return;
                }
                String serial = resolveSerial();
                // markIgnored records the prompt before it is shown, using the same visit, serial
                // and version that shouldShowPrompt checked.
                if (otaController.shouldShowPrompt(visitId, serial, remoteVersion, remote.isRequired(), true, false)) {
                    otaController.markIgnored(visitId, serial, remoteVersion, remote.isRequired());
                    showOtaDialog();
                }
            }
        }
    }

    /**
     * With no connected session, every field falls back to placeholders and the OTA indicator is
     * hidden; handleDeviceState is skipped.
     */
    private void bindDeviceInfo(DeviceProfile state) {
        if (deviceSession == null || deviceSession.getCurrentSession() == null) {
            deviceSn = null;
            binding.batteryView.setBattery(null);
            binding.batteryView.setCharging(false);
            binding.textView7.setText(R.string.ifly_loop_manage_unknown_value);
            binding.textView4.setText(R.string.ifly_loop_manage_unknown_value);
            binding.view.setVisibility(View.GONE);
            binding.textView5.setText(R.string.ifly_loop_manage_serial_placeholder);
            return;
        }
        String sn = state == null ? null : state.getSerialNumber();
        // A pushed state without a serial falls back to the session name, matching resolveSerial.
        if (sn == null || sn.trim().isEmpty()) {
            sn = deviceSession.getCurrentSession().getName();
        }
        deviceSn = sn;
        binding.batteryView.setBattery(state == null ? null : state.getBattery());
        binding.batteryView.setCharging(state != null && Boolean.TRUE.equals(state.isCharging()));
        binding.textView7.setText(OtaTextFormatter.formatRemainingStorage(state));
        binding.textView4.setText(OtaTextFormatter.formatVersionLabel(state));
        binding.textView5.setText("SN: " + (sn == null ? "--" : sn));
        // Each binding of device info may start an upgrade check and always refreshes the OTA
        // indicator.
        handleDeviceState(state);
    }

    /**
     * Despite its name, this toggles binding.view, the OTA indicator. It is shown only when the
     * session and cached state name the same device and the snapshot matches both this visit and
     * that firmware.
     */
    private void updateLogButton() {
        if (isFinishing() || isDestroyed() || deviceSession == null) {
            return;
        }
        TransferSession session = deviceSession.getCurrentSession();
        DeviceProfile state = deviceSession.getDeviceStatusStore().getState();
        RecorderOtaCoordinator.OtaSnapshot snapshot = otaManager.currentSnapshot();
        boolean otaBusy = session != null && state != null
                && session.getDeviceId().equals(state.getDeviceId())
                && snapshot != null && snapshot.matchesVersion(visitId)
                && snapshot.matchesFirmware(state.getFirmwareVersion());
        binding.view.setVisibility(otaBusy ? View.VISIBLE : View.GONE);
    }

    /**
     * The argument is ignored and the current snapshot is read again. A snapshot for another visit
     * hides the indicator and closes the dialog.
     */
    private void onOtaStateChanged(RecorderOtaCoordinator.OtaSnapshot ignored) {
        otaState = otaManager.currentSnapshot();
        scheduleRefresh();
        if (otaState == null || !otaState.matchesVersion(visitId)) {
            updateLogButton();
            dismissOtaDialog(false);
            return;
        }
        updateLogButton();
        FirmwareUpdate remote = otaState.getVersion();
        boolean available = remote != null && remote.isUpdateAvailable();
        DeviceProfile cached = deviceSession.getDeviceStatusStore().getState();
        boolean firmwareMatch = otaState.matchesFirmware(cached == null ? null : cached.getFirmwareVersion());
        boolean sessionKnown = otaState.getSession() != null;
        // Without an attempt, versionMatch is true; the short circuit also keeps getSession() from
        // being dereferenced when it is null.
        boolean versionMatch = !sessionKnown || otaController.isVersionConfirmed(available,
                remote == null ? null : remote.getVersion(), resolveSerial(), otaState.getSession().getTargetVersion(),
                otaState.getSession().getSerialNumber());
        // An open dialog is rebound only while an update is available and, with an attempt,
        // version-confirmed or, without one, firmware-matched, and no status is pending; otherwise
        // it is closed.
        if (otaDialog != null && remote != null && available && (sessionKnown || firmwareMatch)
                && (!sessionKnown || versionMatch) && !otaManager.hasPendingStatus(otaState)) {
            otaDialog.bind(buildOtaModel(otaState, remote));
        } else if (otaDialog != null) {
            dismissOtaDialog(false);
        }
        // Handles each successful attempt once: the attempt serial, or the current serial when
        // that is blank, is passed to otaController.ignore.
        if (otaState.getPhase() == UpdateAttempt.Status.SUCCESS
                && otaState.getSession() != null
                && !otaState.getSession().getAttemptId().equals(refreshedSuccess)) {
            refreshedSuccess = otaState.getSession().getAttemptId();
            String sn = otaState.getSession().getSerialNumber();
            if (sn == null || sn.trim().isEmpty()) {
                sn = resolveSerial();
            }
            otaController.ignore(sn);
        }
        // Runs last, after the dialog was rebound or closed, so a closed dialog can be replaced in
        // the same update.
        maybeShowOta();
    }

    /**
     * Only snapshots owned by "v2" (case-insensitive) are shown; anything else reads as no pending
     * files.
     */
    private void renderSyncState(TaskListSnapshot strategyState) {
        if (strategyState == null || !"v2".equalsIgnoreCase(strategyState.getOwnerName())) {
            binding.textView2.setText(R.string.ifly_loop_manage_no_pending_files);
            return;
        }
        // Computed for every state but shown only in the two list states, where zero selects the
        // no-pending text.
        int pendingCount = SyncSummaryCalculator.summarize(strategyState).getDisplayCount();
        switch (strategyState.getState()) {
            case SYNCING:
                binding.textView2.setText(getString(R.string.ifly_loop_manage_syncing, calcSyncPercent(strategyState)));
                break;
            case PAUSED:
                binding.textView2.setText(R.string.ifly_loop_manage_paused);
                break;
            case FAILED:
                binding.textView2.setText(R.string.ifly_loop_manage_failed);
                break;
            case LIST_LOADING:
            case LIST_READY:
                binding.textView2.setText(pendingCount == 0
                        ? getString(R.string.ifly_loop_manage_no_pending_files)
                        : getString(R.string.ifly_loop_manage_pending_files, pendingCount));
                break;
            default:
                binding.textView2.setText(R.string.ifly_loop_manage_no_pending_files);
                break;
        }
    }

    private void trackEvent(String eventId, String name, String result, String state) {
        AnalyticsEvents.sendEvent(eventId, state,
                AnalyticsEvents.buildOperationParams(deviceSession == null ? null : deviceSession.getCurrentSession(),
                        name, result));
    }

    /**
     * The target version comes from the running attempt, or from the latest release when no
     * attempt exists. It is cleared when the attempt serial and the active serial are both
     * non-blank and differ; for example, an attempt for serial A while serial B is connected gives
     * a null target.
     */
    private UpdateStateResolver.UpdateState buildOtaModel(RecorderOtaCoordinator.OtaSnapshot currentState,
                                                          FirmwareUpdate latest) {
        String targetVersion = currentState.getSession() == null
                ? latest.getVersion() : currentState.getSession().getTargetVersion();
        String targetSerial = currentState.getSession() == null ? null : currentState.getSession().getSerialNumber();
        String activeSerial = resolveSerial();
        if (targetSerial != null && !targetSerial.trim().isEmpty() && !activeSerial.isEmpty()
                && !targetSerial.equals(activeSerial)) {
            targetVersion = null;
        }
        return otaController.buildState(latest.isRequired(), latest.getVersion(),
                latest.getLocalizedChangelog(Locale.getDefault()), targetVersion, toOtaPhase(currentState.getStatus()),
                currentState.isRecoverable(), currentState.isCancellable(),
                currentState.getProgress());
    }

    /**
     * Finds the item whose task id equals the list key and converts its fraction to a clamped
     * percent. For example, 0.456 becomes 45.6 and rounds to 46, and 1.2 becomes 120 and clamps to
     * 100. If no item matches, the result is 0.
     */
    private static int calcSyncPercent(TaskListSnapshot strategyState) {
        String listKey = strategyState.getListKey();
        for (TaskListSnapshot.TaskItem file : strategyState.getItems()) {
            if (file.getTaskId().equals(listKey)) {
                return Math.max(0, Math.min(100, Math.round(file.getProgress() * 100f)));
            }
        }
        return 0;
    }

    /**
     * The toast names the reason for refusing: an active owner takes precedence over an active
     * unbind.
     */
    private void confirmDisconnect() {
        V2HardwareManager session = deviceSession;
        if (session == null || session.getCurrentSession() == null || isFinishing()) {
            return;
        }
        if (session.hasActiveOwner() || session.getUnbindCoordinatorNow().getSnapshot().isActive()) {
            ToastUtil.postShortCustomToast(getString(session.hasActiveOwner()
                    ? R.string.ifly_loop_settings_ota_blocked
                    : R.string.ifly_loop_settings_operation_rejected));
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("断开设备连接")
                .setMessage("设备仍保留绑定关系和本地录音")
                .setNegativeButton("取消", null)
                .setPositiveButton("断开连接", (dialog, which) -> onDisconnectConfirmed(dialog, which))
                .show();
    }

    /**
     * Re-checks every condition from maybeShowOta against a fresh snapshot, because other callers
     * may reach it too.
     */
    private void showOtaDialog() {
        if (otaManager == null) {
            return;
        }
        otaState = otaManager.currentSnapshot();
        FirmwareUpdate remote = otaState == null ? null : otaState.getVersion();
        if (otaDialog != null || otaState == null || !otaState.matchesVersion(visitId) || remote == null
                || !remote.isUpdateAvailable() || remote.getVersion() == null) {
            return;
        }
        DeviceProfile cached = deviceSession.getDeviceStatusStore().getState();
        if (otaState.getSession() == null && !otaState.matchesFirmware(cached == null ? null : cached.getFirmwareVersion())) {
            return;
        }
        // A confirmed attempt that still has a pending status or result is left to the
        // coordinator, and no dialog is opened.
        if (otaState.getSession() != null && otaController.isVersionConfirmed(true, remote.getVersion(),
                resolveSerial(), otaState.getSession().getTargetVersion(),
                otaState.getSession().getSerialNumber())
                && (otaManager.hasPendingStatus(otaState) || otaManager.hasPendingResult(otaState))) {
            return;
        }
        FirmwareUpdate target = remote;
        // The callbacks read the otaState field, which each OTA update overwrites, so they act on
        // the latest snapshot rather than the one present when the dialog opened.
        otaDialog = new IflyLoopOtaDialogView(this, new IflyLoopOtaDialogView.DialogListener() {
            @Override
            public void onPrimaryAction(UpdateStateResolver.UpdateStatus status) {
                if (status == UpdateStateResolver.UpdateStatus.AVAILABLE) {
                    // A block reason keeps the dialog open and rebinds it so that it shows the
                    // current state; only a null reason restarts the upgrade.
                    String blockReason = buildStatusMessage(deviceSession.getDeviceStatusStore().getState());
                    if (blockReason != null) {
                        ToastUtil.postShortCustomToast(blockReason);
                        otaDialog.bind(buildOtaModel(otaState, target));
                        return;
                    }
                    otaManager.restartUpgradeAsync();
                } else if (status == UpdateStateResolver.UpdateStatus.FAILED) {
                    // Clears the dismissal so the dialog for the retried attempt can be shown
                    // again.
                    dismissedAttempt = null;
                    otaManager.retryUpgradeAsync();
                } else if (status == UpdateStateResolver.UpdateStatus.SUCCESS) {
                    if (otaState.getSession() != null) {
                        // Marking the successful attempt dismissed stops maybeShowOta from
                        // reopening it; the device state is then checked again for a further
                        // upgrade.
                        dismissedAttempt = otaState.getSession().getAttemptId();
                        otaManager.appendLog(dismissedAttempt);
                    }
                    dismissOtaDialog(true);
                    handleDeviceState(deviceSession.getDeviceStatusStore().getState());
                }
            }

            @Override
            public void onActionSelected(UpdateStateResolver.UserAction action) {
                // Every user choice first acknowledges the result. Ignoring a recommended update
                // remembers the serial and version; any other choice dismisses the attempt, and
                // cancelling before commit also cancels the upgrade.
                otaManager.acknowledgeResult(otaState);
                if (action == UpdateStateResolver.UserAction.IGNORE_RECOMMENDED) {
                    otaController.remember(resolveSerial(), target.getVersion());
                } else {
                    if (otaState.getSession() != null) {
                        dismissedAttempt = otaState.getSession().getAttemptId();
                    }
                    if (action == UpdateStateResolver.UserAction.CANCEL_BEFORE_COMMIT) {
                        otaManager.cancelUpgradeAsync();
                    }
                }
                dismissOtaDialog(true);
                scheduleRefresh();
            }
        });
        otaDialog.bind(buildOtaModel(otaState, target));
        otaDialog.show(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The enter event is sent only on the first resume of this instance.
        if (!entered) {
            entered = true;
            trackEvent("AR010001", "enter", "success", "action");
        }
        if (deviceSession != null) {
            scheduleRefresh();
            // The status reload is skipped while an owner holds the manager.
            if (!deviceSession.hasActiveOwner()) {
                deviceSession.requestStatusReload();
            }
        }
        // With no manager, the placeholder branch of bindDeviceInfo runs.
        bindDeviceInfo(deviceSession == null ? null : deviceSession.getDeviceStatusStore().getState());
        maybeShowOta();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // maybeShowOta requires window focus, so regaining focus gives a deferred prompt another
        // chance.
        if (hasFocus) {
            maybeShowOta();
        }
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause so that checks made during the pause already see the page
        // as not resumed.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("ota_ui_visit_id", visitId);
        outState.putString("ota_ui_dismissed_attempt", dismissedAttempt);
        outState.putString("ota_ui_refreshed_success", refreshedSuccess);
        super.onSaveInstanceState(outState);
    }

    /**
     * The saved values are restored before super.onCreate, so they are set before anything the
     * base class runs during creation. An empty saved id keeps the new random one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String saved = savedInstanceState.getString("ota_ui_visit_id");
            if (saved != null && !saved.isEmpty()) {
                visitId = saved;
            }
            dismissedAttempt = savedInstanceState.getString("ota_ui_dismissed_attempt");
            refreshedSuccess = savedInstanceState.getString("ota_ui_refreshed_success");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribes only once initData has created the coordinator and no subscription is held
        // yet.
        if (otaManager != null && otaListenerHandle == null) {
            otaListenerHandle = otaManager.subscribe(this::onOtaStateChanged);
        }
    }

    @Override
    protected void onStop() {
        // The dialog is closed and the subscription dropped while stopped; onStart subscribes
        // again, and onResume may reopen the prompt.
        dismissOtaDialog(false);
        if (otaManager != null && otaListenerHandle != null) {
            otaManager.closeSubscription(otaListenerHandle);
            otaListenerHandle = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The bump invalidates the token of any export still in flight, so a result posted after
        // destroy is ignored even if cancel does not stop it.
        exportSeq++;
        if (exportCall != null) {
            exportCall.cancel();
            exportCall = null;
        }
        if (deviceSession != null) {
            deviceSession.removeListener(deviceListener);
            deviceSession.getUnbindCoordinatorNow().removeListener(syncConsumer);
            deviceSession.getFileCache().removeListener(syncListener);
            deviceSession.getDeviceStatusStore().removeListener(statusListener);
        }
        super.onDestroy();
    }
}
