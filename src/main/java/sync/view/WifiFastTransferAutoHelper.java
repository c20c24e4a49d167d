/*
 * Offers a Wi-Fi fast-transfer prompt while an Activity is visible and, once the user accepts,
 * starts the transfer. start registers a sync state listener; each snapshot it delivers is posted
 * to the main thread and run through canAutoTransfer, and the dialog is shown when all checks
 * pass. Accepting re-checks the conditions against a fresh snapshot, then starts the
 * TransferController and listens for its outcome. The fields started, dialogShown, autoDialog and
 * pendingTask are shared between these steps, and stop undoes start.
 */
package sync.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.ralvafen.hardware.v2.recording.RecordingState;
import com.ralvafen.hardware.v2.recording.RecordingStatus;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.v2.view.WifiFastTransferAutoDialog;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.device4.V2HardwareManager;
import app.sync2.TaskListSnapshot;
import app.sync2.TransferSyncManager;

import app.connection.TransferSession;

import transfer.session.SessionState;
import transfer.session.TransferController;

import java.util.function.BooleanSupplier;

public final class WifiFastTransferAutoHelper {
    private final Activity activity;
    private final BooleanSupplier foregroundCheck;
    private final V2HardwareManager session;
    private final boolean manual;
    /**
     * Both listeners post through this handler, so their work runs on the main looper, where the
     * dialog and the non-volatile fields are used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held in fields so the same instance is passed to add and to remove; a new
     * this::postStatusChange at removal would be a different object.
     */
    private final TransferSyncManager.StateListener stateListener = this::postStatusChange;
    private final TransferController.Listener resultListener = this::postPendingResult;

    private TransferController pendingTask;
    private WifiFastTransferAutoDialog autoDialog;
    private boolean started;
    /**
     * Limits the prompt to one showing; only onPause in automatic mode resets it.
     */
    private boolean dialogShown;
    private volatile TaskListSnapshot lastStatus;
    public WifiFastTransferAutoHelper(Activity activity, BooleanSupplier foregroundCheck) {
        this(activity, foregroundCheck, false);
    }

    /**
     * Manual mode requires BLE sync and an active, connected session, ignores the auto-transfer
     * setting and keeps the dialog across onPause.
     */
    private WifiFastTransferAutoHelper(Activity activity, BooleanSupplier foregroundCheck, boolean manual) {
        this.activity = activity;
        this.foregroundCheck = foregroundCheck;
        this.manual = manual;
        this.session = V2HardwareManager.getInstance(activity);
    }

    public static WifiFastTransferAutoHelper forManualTransfer(Activity activity, BooleanSupplier foregroundCheck) {
        return new WifiFastTransferAutoHelper(activity, foregroundCheck, true);
    }
    /**
     * Cheap checks run first: helper started, Activity alive, device and snapshot present,
     * matching device ids, and a ready snapshot; SyncDurations makes the final decision.
     */
    private boolean canAutoTransfer(TransferSession device, TaskListSnapshot status) {
        if (!started || !isActivityAlive() || device == null || status == null) return false;
        if (!"".equalsIgnoreCase(device.getConnectionType())) return false;
        if (!device.getDeviceId().equals(status.getDeviceId()))
            return false;
        if (!status.isReady()) return false;
        SessionState state = session.getSessionState();
        if (manual && !BleSyncChecker.isBleSyncing(status, session.getBleSyncState())) {
            return false;
        }
        // true when there is no session, or it is not ready (manual) / not idle (automatic)
        boolean sessionUnavailable = state == null || (manual
                ? (!state.isActive() || !state.isConnected())
                : state.getState() != TransferController.State.IDLE);
        RecordingStatus rs = session.getRecordingStatus();
        RecordingState recordingState = rs != null ? rs.getState() : null;
        return SyncDurations.isLongIdleRecording(
                SyncDurations.totalActiveDuration(status),
                manual || session.getAutoTransferSettings().isEnabled(),
                recordingState,
                session.getTransferSyncManager().getPendingTasks(),
                session.getDeviceManager().getDeviceInfo().getStatus(),
                session.getRecordingMode(),
                sessionUnavailable,
                false);
    }

    /**
     * All three must hold, including the caller's own foreground test.
     */
    private boolean isActivityAlive() {
        return !activity.isFinishing() && !activity.isDestroyed() && foregroundCheck.getAsBoolean();
    }

    private void handleStatusChange(TaskListSnapshot status) {
        refreshDialog(status);
    }

    private void postStatusChange(TaskListSnapshot status) {
        mainHandler.post(() -> handleStatusChange(status));
    }

    /**
     * Results arriving after stop or with no task pending are ignored; states other than failure,
     * interruption or active keep the listener attached.
     */
    private void handlePendingResult(SessionState state) {
        if (!started || pendingTask == null) return;
        if (state.getState() == TransferController.State.FAILED
                || state.getState() == TransferController.State.WIFI_INTERRUPTED) {
            // The toast text is taken from the top activity in ActivityStack, not from this
            // helper's activity.
            ToastUtil.showToast(((Activity) ActivityStack.getTopActivityRef().get())
                    .getString(R.string.ifly_loop_wifi_fast_transfer_auto_failed));
            cancelPendingTask();
        } else if (state.getState() == TransferController.State.WIFI_ACTIVE) {
            cancelPendingTask();
        }
    }

    private void postPendingResult(SessionState state) {
        mainHandler.post(() -> handlePendingResult(state));
    }

    /**
     * Passes only the device id, so connectToDevice can verify the current session is still that
     * device.
     */
    private void onDeviceReady(TransferSession device) {
        connectToDevice(device.getDeviceId());
    }

    private void onDialogDismissed(WifiFastTransferAutoDialog dialog, DialogInterface dialogInterface) {
        // The identity check keeps a late dismissal of an older dialog from clearing a newer one.
        if (autoDialog == dialog) {
            autoDialog = null;
        }
    }

    private void refreshDialog(TaskListSnapshot status) {
        // The snapshot is recorded even when the helper is stopped or the Activity is gone.
        lastStatus = status;
        if (!started || !isActivityAlive()) return;
        TransferSession device = session.getCurrentSession();
        if (device == null || !"".equalsIgnoreCase(device.getConnectionType())) {
            dismissAutoDialog();
            return;
        }

        // At most one dialog exists at a time; without window focus nothing is shown, and the next
        // status change or refresh tries again.
        if (!dialogShown && canAutoTransfer(device, status)) {
            if (autoDialog != null) return;
            if (!activity.hasWindowFocus()) {
                return;
            }
            WifiFastTransferAutoDialog dialog = new WifiFastTransferAutoDialog(activity, () -> onDeviceReady(device));
            dialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialog, dialogInterface));
            autoDialog = dialog;
            try {
                dialog.show();
                // dialogShown is set only if the dialog is really visible, so a failed show can be
                // retried.
                if (dialog.isShowing()) {
                    dialogShown = true;
                }
            } catch (WindowManager.BadTokenException | IllegalStateException e) {
                // Clearing the reference lets a later status change try to show the dialog again.
                dismissAutoDialog();
            }
        }
    }

    private void connectToDevice(String ownerId) {
        TransferSession device = session.getCurrentSession();
        // Conditions may have changed while the dialog was open, so the fresh snapshot and current
        // session are checked again before starting.
        lastStatus = session.getTransferSyncManager().snapshot();
        if (device == null || !ownerId.equals(device.getDeviceId()) || !canAutoTransfer(device, lastStatus)) {
            return;
        }
        WifiManager manager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi unavailable or off, the user is told to enable it and nothing starts.
        if (manager == null || !manager.isWifiEnabled()) {
            ToastUtil.showToast(activity.getString(R.string.go_open_wifi));
            return;
        }
        TransferController task = session.getTransferController();
        if (task == null || !task.getSessionState().isActive()) {
            return;
        }
        // Drops any earlier registration first, and registers before start so no early state
        // change is missed.
        cancelPendingTask();
        pendingTask = task;
        task.registerListener(resultListener);
        task.start(device);
    }

    private void dismissAutoDialog() {
        WifiFastTransferAutoDialog dialog = autoDialog;
        // Nulled before dismiss, so onDialogDismissed finds no match and does nothing.
        autoDialog = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void cancelPendingTask() {
        if (pendingTask != null) {
            pendingTask.unregisterListener(resultListener);
        }
        pendingTask = null;
    }

    public void hideDialog() {
        dismissAutoDialog();
    }

    public void refresh() {
        // Does nothing before start.
        if (started) {
            refreshDialog(session.getTransferSyncManager().snapshot());
        }
    }

    public void onPause() {
        // Automatic mode hides the prompt and allows it again on return; manual mode keeps both.
        if (manual) return;
        dismissAutoDialog();
        dialogShown = false;
    }

    public void start() {
        // Repeated calls are ignored; the immediate refresh evaluates the current snapshot without
        // waiting for a change.
        if (started) return;
        started = true;
        session.getTransferSyncManager().addStateListener(stateListener);
        refreshDialog(session.getTransferSyncManager().snapshot());
    }

    public void stop() {
        started = false;
        dismissAutoDialog();
        session.getTransferSyncManager().removeStateListener(stateListener);
        // Drops status and result runnables already posted, so none of them runs after stop.
        mainHandler.removeCallbacksAndMessages(null);
        cancelPendingTask();
    }
}
