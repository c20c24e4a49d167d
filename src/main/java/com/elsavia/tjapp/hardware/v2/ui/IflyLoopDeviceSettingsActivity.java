/*
 * Settings screen for the connected device: two toggles (auto-sync and auto-delete of synced data)
 * plus dialogs for factory reset, device info and unbinding. It listens to connection events from
 * V2HardwareManager and to operation snapshots from its unbind coordinator. While an operation is
 * active, the controls are disabled, any open dialog is closed, a loading indicator is shown and
 * Back is ignored. The id of the last active operation is saved across recreation, so its FINISHED
 * snapshot can later be matched to show a result toast or close the screen. The screen closes
 * itself when the current session no longer belongs to the device id captured at start.
 */
package com.elsavia.tjapp.hardware.v2.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.databinding.ImageSelectBinding;
import app.device.DeviceProfile;
import app.device4.DeviceSyncController;
import app.device4.V2HardwareManager;
import app.connection.DeviceStateListener;
import app.connection.TransferSession;
import analytics.AnalyticsEvents;
import statusbar.StatusBarUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.function.Consumer;

public class IflyLoopDeviceSettingsActivity
        extends BaseVMActivity<BaseViewModel2, ImageSelectBinding> {
    private V2HardwareManager controller;
    private ProgressDialogHelper loadingIndicator;
    private Dialog dialog;
    /**
     * resumed gates the loading indicator and the finish logic. updatingUi is true only while
     * initData seeds the toggles from storage.
     */
    private boolean resumed, updatingUi;
    /**
     * Captured once in initData. finishIfDone compares it with the live session's device id.
     */
    private String deviceId;
    /**
     * Set only from active snapshots, and saved in the instance state Bundle.
     */
    private long operationId;

    /**
     * Snapshots may arrive on any thread, so handling is posted to the UI thread before views are
     * touched.
     */
    private final Consumer<DeviceSyncController.StateSnapshot> operationListener =
            snapshot -> runOnUiThread(() -> onStateUpdated(snapshot));
    /**
     * Every connection event, including errors, leads to the same check in finishIfDone.
     */
    private final DeviceStateListener deviceListener = new DeviceStateListener() {
        @Override public void onConnecting(TransferSession session) { refreshState(IflyLoopDeviceSettingsActivity.this); }
        @Override public void onConnected(TransferSession session) { refreshState(IflyLoopDeviceSettingsActivity.this); }
        @Override public void onDisconnected(TransferSession session) { refreshState(IflyLoopDeviceSettingsActivity.this); }
        @Override public void onConnectFailed(TransferSession session, int backoffSeconds) { refreshState(IflyLoopDeviceSettingsActivity.this); }
        @Override public void onError(TransferSession session, String reason, Throwable cause) { refreshState(IflyLoopDeviceSettingsActivity.this); }
    };

    @Override protected int getLayoutId() { return R.layout.activity_ifly_loop_device_settings; }

    @Override protected void initData() {
        controller = V2HardwareManager.getInstance(getApplicationContext());
        TransferSession session = controller.getCurrentSession();
        deviceId = session == null ? null : session.getDeviceId();
        loadingIndicator = ProgressDialogHelper.create(new WeakReference<>(this));
        loadingIndicator.setCancelable(false);
        controller.addListener(deviceListener);
        // Both listeners are removed in onDestroy.
        controller.getUnbindCoordinatorNow().addListener(operationListener);
        // The toggle handlers skip writing to the controller while this flag is set.
        updatingUi = true;
        binding.rightImage.setSelected(controller.getStorageService().isAutoSync());
        binding.leftImage.setSelected(controller.getStorageService().isAutoDeleteSynced());
        updatingUi = false;
    }

    @Override protected void initView() {
        StatusBarUtils.setupTitleBar(this, binding.titleBar);
        binding.titleBar.setTitle(getString(R.string.ifly_loop_settings_title));
        binding.rightImage.setOnClickListener(view -> onAutoSyncToggled(view));
        binding.leftImage.setOnClickListener(view -> onAutoDeleteToggled(view));
        binding.rightLayout.setOnClickListener(view -> onFactoryResetClicked(view));
        binding.centerLayout.setOnClickListener(view -> onAboutClicked(view));
        binding.leftLayout.setOnClickListener(view -> onUnbindClicked(view));
    }

    private void onAutoSyncToggled(View view) {
        // The old and new values are computed before the view changes, so analytics gets both.
        // Auto-sync goes through the controller, while auto-delete writes straight to the storage
        // service.
        boolean value = !view.isSelected();
        trackSettingToggle("auto_sync_setting", view.isSelected(), value);
        view.setSelected(value);
        if (!updatingUi && controller != null) controller.setAutoSync(value);
    }

    private void onAutoDeleteToggled(View view) {
        boolean value = !view.isSelected();
        trackSettingToggle("auto_delete_setting", view.isSelected(), value);
        view.setSelected(value);
        if (!updatingUi && controller != null) controller.getStorageService().setAutoDeleteSynced(value);
    }

    private void onFactoryResetClicked(View view) { showFactoryResetDialog(); }
    private void onAboutClicked(View view) { showAboutDialog(); }
    private void onUnbindClicked(View view) { showUnbindDialog(); }

    private void trackSettingToggle(String setting, boolean oldEnabled, boolean newEnabled) {
        // The session may be null; buildOperationParams receives it as it stands.
        HashMap<String, String> params = AnalyticsEvents.buildOperationParams(
                controller == null ? null : controller.getCurrentSession(),
                setting,
                "clicked"
        );
        params.put("entry", "device_settings");
        params.put("stage", "action");
        params.put("decision", newEnabled ? "enable" : "disable");
        params.put("previous_enabled", String.valueOf(oldEnabled));
        params.put("enabled", String.valueOf(newEnabled));
        AnalyticsEvents.sendEvent("AR010001", "action", params);
    }

    private void showFactoryResetDialog() {
        // This dialog is refused when another dialog is showing, an operation is active, or the
        // controller reports a reason that blocks UNBIND. That check is run for UNBIND even here.
        if (!canShowDialog() || isUnbindBlocked()) return;
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.ifly_loop_settings_factory_reset)
                .setMessage(R.string.ifly_loop_settings_reset_confirm)
                .setNegativeButton(R.string.ifly_loop_settings_cancel, null)
                .setPositiveButton(R.string.ifly_loop_settings_dialog_confirm,
                        (di, which) -> performOperation(DeviceSyncController.OperationKind.FACTORY_RESET, false))
                .show();
    }

    private void showUnbindDialog() {
        if (!canShowDialog() || isUnbindBlocked()) return;
        // An active owner blocks unbinding with the same message that performOperation uses.
        if (controller.hasActiveOwner()) {
            ToastUtil.postShortCustomToast(getString(R.string.ifly_loop_settings_ota_blocked));
            return;
        }
        Dialog targetDialog = new Dialog(this);
        targetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        targetDialog.setContentView(R.layout.dialog_ifly_loop_unbind);
        CheckBox checkBox = targetDialog.findViewById(R.id.cb_delete_files);
        // The delete-files option starts unchecked every time the dialog is built.
        checkBox.setChecked(false);
        targetDialog.findViewById(R.id.btn_cancel).setOnClickListener(view -> onUnbindCancelled(targetDialog, view));
        targetDialog.findViewById(R.id.btn_confirm).setOnClickListener(view ->
                onUnbindConfirmed(checkBox, targetDialog, view));
        dialog = targetDialog;
        targetDialog.show();
        Window window = targetDialog.getWindow();
        if (window != null) {
            float density = getResources().getDisplayMetrics().density;
            // The width is 311dp, capped at the screen width minus 32dp. For example, at density 3
            // on a 1080px screen it is min(933, 984) = 933px, and on a 720px screen it is min(933,
            // 624) = 624px.
            int width = Math.min(
                    Math.round(311 * density),
                    getResources().getDisplayMetrics().widthPixels - Math.round(32 * density)
            );
            // A transparent background lets the layout's own background be the visible shape. The
            // area behind the dialog is dimmed at 30%.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.3f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }
    }

    private void showAboutDialog() {
        if (!canShowDialog()) return;
        // A missing profile, name or serial number shows as "--".
        DeviceProfile profile = controller == null
                ? null
                : controller.getDeviceStatusStore().getState();
        String message = getString(
                R.string.ifly_loop_settings_about_message,
                orDash(profile == null ? null : profile.getDeviceName()),
                orDash(profile != null ? profile.getSerialNumber() : null),
                OtaTextFormatter.formatVersionLabel(profile),
                OtaTextFormatter.formatPercent(profile)
        );
        Dialog targetDialog = new Dialog(this);
        targetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        targetDialog.setContentView(R.layout.dialog_ifly_loop_about);
        TextView body = targetDialog.findViewById(R.id.tv_about_message);
        body.setText(message);
        View confirm = targetDialog.findViewById(R.id.btn_confirm);
        View.OnClickListener confirmAction = view -> onAboutDismissed(targetDialog, view);
        confirm.setOnClickListener(confirmAction);
        dialog = targetDialog;
        targetDialog.show();
        Window window = targetDialog.getWindow();
        if (window != null) {
            float density = getResources().getDisplayMetrics().density;
            int width = Math.min(
                    Math.round(311 * density),
                    getResources().getDisplayMetrics().widthPixels - Math.round(32 * density)
            );
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.3f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }
    }

    /**
     * Only one dialog is shown at a time, and none while the unbind coordinator reports an active
     * operation.
     */
    private boolean canShowDialog() {
        return controller != null && !isFinishing() && !isDestroyed()
                && !controller.getUnbindCoordinatorNow().getSnapshot().isActive()
                && (dialog == null || !dialog.isShowing());
    }

    private boolean isUnbindBlocked() {
        return showBlockReason(DeviceSyncController.OperationKind.UNBIND, false);
    }

    private boolean showBlockReason(DeviceSyncController.OperationKind operation,
                                    boolean deleteLocalFiles) {
        // A non-null string from getIdentityForState means the operation is blocked. The string is
        // shown as a toast and taken as the reason.
        String reason = controller == null ? null : controller.getIdentityForState(operation, deleteLocalFiles);
        if (reason != null) ToastUtil.postShortCustomToast(reason);
        return reason != null;
    }

    private void performOperation(DeviceSyncController.OperationKind operation,
                                  boolean deleteLocalFiles) {
        // The checks run again at confirm time because the state may have changed while the dialog
        // was open.
        if (controller == null || isFinishing() || isDestroyed()) return;
        if (showBlockReason(operation, deleteLocalFiles)) {
            return;
        }
        if (controller.hasActiveOwner()) {
            ToastUtil.postShortCustomToast(getString(R.string.ifly_loop_settings_ota_blocked));
            return;
        }
        // When the controller refuses, its block reason is shown if one now exists, or else a
        // generic rejection message.
        if (!controller.tryUnbindAction(operation, deleteLocalFiles)) {
            if (!showBlockReason(operation, deleteLocalFiles)) {
                ToastUtil.postShortCustomToast(getString(R.string.ifly_loop_settings_operation_rejected));
            }
        }
    }

    private static void onAboutDismissed(Dialog targetDialog, View view) { targetDialog.dismiss(); }

    private static void onUnbindCancelled(Dialog targetDialog, View view) { targetDialog.dismiss(); }

    private void onUnbindConfirmed(CheckBox checkBox, Dialog targetDialog, View view) {
        // The checkbox is read before the dialog is dismissed.
        boolean deleteLocalFiles = checkBox.isChecked();
        targetDialog.dismiss();
        performOperation(DeviceSyncController.OperationKind.UNBIND, deleteLocalFiles);
    }

    private void onStateUpdated(DeviceSyncController.StateSnapshot snapshot) {
        applyOperationState(snapshot);
    }

    private void applyOperationState(DeviceSyncController.StateSnapshot snapshot) {
        if (isFinishing() || isDestroyed()) return;
        boolean active = snapshot.isActive();
        // The id is kept after the operation ends, so a later FINISHED snapshot can be matched to
        // it.
        if (active) operationId = snapshot.getId();
        binding.rightLayout.setEnabled(!active);
        binding.leftLayout.setEnabled(!active);
        binding.rightImage.setEnabled(!active);
        binding.leftImage.setEnabled(!active);
        binding.centerLayout.setEnabled(!active);
        // Controls follow the snapshot even while paused. The indicator and the result handling
        // wait for onResume, which replays the current snapshot.
        if (!resumed || loadingIndicator == null) return;
        if (active) {
            if (dialog != null) dialog.dismiss();
            // The tip text is set only when the indicator first appears. Later messages during the
            // same operation do not update it.
            if (!loadingIndicator.isShowing()) {
                loadingIndicator.setTips(snapshot.getMessage());
                loadingIndicator.show();
            }
        } else {
            loadingIndicator.hide();
            // Only the finished operation this screen recorded is handled. A toast appears only
            // when the controller accepts the snapshot id.
            if (snapshot.getState() == DeviceSyncController.SyncState.FINISHED
                    && operationId == snapshot.getId()) {
                if (controller.acceptNewerVersion(snapshot.getId())) {
                    ToastUtil.postShortCustomToast(snapshot.getMessage());
                }
                // When the finished operation needs a reconnect, the screen closes.
                if (snapshot.needsReconnect()) finish();
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        resumed = true;
        if (controller != null) {
            // This replays the current snapshot, covering updates skipped while paused, then
            // checks whether the device session has changed.
            applyOperationState(controller.getUnbindCoordinatorNow().getSnapshot());
            finishIfDone();
        }
    }

    @Override public void onPause() {
        resumed = false;
        // The indicator is hidden while paused, and applyOperationState shows it again after
        // resume if the operation is still active.
        if (loadingIndicator != null) loadingIndicator.hide();
        super.onPause();
    }

    @Override public void onBackPressed() {
        // Back is swallowed while an operation runs, so the screen cannot be left mid-operation
        // this way.
        if (controller != null && controller.getUnbindCoordinatorNow().getSnapshot().isActive()) return;
        super.onBackPressed();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The restored id lets a FINISHED snapshot that arrives after recreation still match the
        // operation started before.
        if (savedInstanceState != null) operationId = savedInstanceState.getLong("device_operation_id");
        super.onCreate(savedInstanceState);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("device_operation_id", operationId);
        super.onSaveInstanceState(outState);
    }

    @Override protected void onDestroy() {
        if (dialog != null) dialog.dismiss();
        if (loadingIndicator != null) loadingIndicator.hide();
        if (controller != null) {
            controller.removeListener(deviceListener);
            controller.getUnbindCoordinatorNow().removeListener(operationListener);
        }
        super.onDestroy();
    }

    private static String orDash(String value) { return value == null || value.trim().isEmpty() ? "--" : value; }

    /**
     * Static entry point used by the connection listener.
     */
    static void refreshState(IflyLoopDeviceSettingsActivity activity) {
        activity.finishIfDone();
    }

    private void finishIfDone() {
        // Nothing happens while an operation is active.
        if (controller == null || controller.getUnbindCoordinatorNow().getSnapshot().isActive()) return;
        DeviceSyncController.StateSnapshot snapshot = controller.getUnbindCoordinatorNow().getSnapshot();
        // When paused, the tracked operation's FINISHED snapshot is left for onResume, which shows
        // the result first. In every other case the session is compared with the captured device
        // id.
        if (resumed || snapshot.getState() != DeviceSyncController.SyncState.FINISHED
                || operationId != snapshot.getId()) {
            TransferSession session = controller.getCurrentSession();
            String activeId = session == null ? null : session.getDeviceId();
            // A null captured id, or no current session, also closes the screen. For example,
            // deviceId "A" with a session for "B" finishes the screen.
            if (deviceId == null || !deviceId.equals(activeId)) {
                // When visible, the final snapshot is applied before finishing, so its toast or
                // finish logic runs.
                if (resumed) applyOperationState(controller.getUnbindCoordinatorNow().getSnapshot());
                finish();
            }
        }
    }
}
