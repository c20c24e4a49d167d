/*
 * Turns the connection state kept by a ConnectionStateTracker into the text and flags of a
 * foreground notification, and publishes them through the static stateHolder. Each public method
 * is synchronized. Each one changes the tracker first and then calls refreshNotification, so calls
 * on one controller are serialized. refreshNotification reads the tracker's current message and
 * packs it into a NotificationSpec. It stores that spec in the holder unless the same text and
 * type are already there. It then sends a start intent to V2HardwareConnectionForegroundService
 * only when tryAcquire on the holder succeeds. When the tracker reports nothing, the holder is
 * cleared and no intent is sent.
 */
package com.elsavia.tjapp.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.common.ValueHolder;
import log.AppLogger;
import app.recorder.ota.RecorderOtaCoordinator;
import app.sync2.SyncState;
import app.sync2.SyncStatus;
import app.sync2.TaskListSnapshot;

/**
 * Drives the hardware connection foreground notification from the state kept in
 * {@link ConnectionStateTracker}.
 */
public final class ConnectionNotificationController {
    /**
     * Private and created here; every public method follows its change to the tracker with
     * refreshNotification.
     */
    private final ConnectionStateTracker stateTracker = new ConnectionStateTracker();
    private final Context appContext;

    public ConnectionNotificationController(Context context) {
        // The application context is kept so the controller is not tied to the caller's activity
        // or service context.
        appContext = context.getApplicationContext();
    }

    /** Update the notification from the current state. */
    private void refreshNotification() {
        ConnectionStateTracker.StatusMessage m = stateTracker.currentStatus();
        NotificationSpec spec = null;

        // A null status means the tracker is not connected, or has neither an active link nor a
        // running upgrade; the holder is cleared and no intent is built.
        if (m == null) {
            stateHolder.clearValueIfVersion(stateHolder.getVersion());
            return;
        } else {
            // Flags are bits: persistent sets 16 and highPriority sets 1. A persistent
            // high-priority message gives 17, and the default connected message (persistent, not
            // high priority) gives 16.
            int type = 0;
            if (m.persistent) {
                type |= 16;
            }
            if (m.highPriority) {
                type |= 1;
            }

            spec = new NotificationSpec(m.text, type);

            NotificationSpec oldSpec = stateHolder.getValue();
            // With no stored spec, the new one is written and the holder released. With a stored
            // spec, it is replaced only when text or type differ, so repeating the same status
            // leaves the value untouched.
            if (oldSpec == null) {
                stateHolder.updateValue(spec);
                stateHolder.release();
            } else if (!oldSpec.text.equals(spec.text) || oldSpec.type != spec.type) {
                stateHolder.setValueIfVersion(stateHolder.getVersion(), spec);
            }
        }

        // When tryAcquire fails, the method returns after the holder update and sends no intent.
        if (!stateHolder.tryAcquire()) {
            return;
        }

        Intent intent = new Intent(appContext, V2HardwareConnectionForegroundService.class)
                .setAction("v2_hardware_connection_fg_start")
                .putExtra("v2_hardware_connection_fg_text", spec.text)
                .putExtra("v2_hardware_connection_fg_type", spec.type);
        try {
            // From Android O on, starting a service from the background requires
            // startForegroundService; older versions use plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appContext.startForegroundService(intent);
            } else {
                appContext.startService(intent);
            }
        } catch (RuntimeException e) {
            stateHolder.release();
            AppLogger.error("V2ConnectionForeground", "start rejected", e);
        }
    }

    /**
     * Static and package-private, so all controller instances share this one notification slot.
     */
    static final ValueHolder<NotificationSpec> stateHolder = new ValueHolder<>();

    static final class NotificationSpec {
        final String text;
        final int type;

        NotificationSpec(String text, int type) {
            this.text = text;
            this.type = type;
        }
    }

    /**
     * Ending the link hides the notification unless an upgrade is still running; in that case the
     * tracker keeps reporting the upgrade message.
     */
    public synchronized void endConnection() {
        stateTracker.endConnection();
        refreshNotification();
    }

    public synchronized void clearStatus() {
        stateTracker.clearStatus();
        refreshNotification();
    }

    /**
     * A device id different from the tracked one wipes the earlier status and upgrade state before
     * the new connection is recorded.
     */
    public synchronized void startConnection(String deviceId) {
        stateTracker.startConnection(deviceId);
        refreshNotification();
    }

    public synchronized void reset() {
        stateTracker.reset();
        refreshNotification();
    }

    public synchronized void updateRecorderState(RecorderOtaCoordinator.OtaSnapshot snapshot) {
        // A null snapshot, or one without a session, clears the upgrade state. Otherwise the
        // tracker ignores the update unless the serial number equals the connected device id.
        if (snapshot == null || snapshot.getSession() == null) {
            stateTracker.clearUpgrade();
        } else {
            stateTracker.updateUpgrade(
                    snapshot.getSession().getSerialNumber(),
                    snapshot.getStatus(),
                    snapshot.getProgress(),
                    snapshot.isRecoverable()
            );
        }
        refreshNotification();
    }

    public synchronized void updateSync(SyncState syncState, TaskListSnapshot.ListState listState) {
        String text;
        // With sync off, only the plain status is cleared, so the display falls back to any
        // upgrade text or the default connected message.
        if (!syncState.isEnabled()) {
            stateTracker.clearStatus();
        } else {
            SyncStatus s = syncState.getStatus();

            // List state wins over sync status: paused, failed and loading each show fixed text
            // even while syncing. Live progress or the pending count appears only when none of
            // these applies.
            if (listState == TaskListSnapshot.ListState.PAUSED) {
                text = "同步已暂停，等待继续";
            } else if (listState == TaskListSnapshot.ListState.FAILED) {
                text = "同步失败，请返回应用重试";
            } else if (listState == TaskListSnapshot.ListState.LIST_LOADING) {
                text = "正在读取录音列表";
            } else if (s.isSyncing()) {
                String d = syncState.getText();
                // Example: description X at 40 gives 正在同步：X，40%; a null description gives
                // 正在同步录音，40%.
                text = "正在同步" + (d == null ? "录音" : "：" + d) + "，" + s.getProgress() + "%";
            } else {
                text = "等待同步 " + s.getDisplayCount() + " 个录音";
            }

            // The message is persistent (type 16) only while syncing and gets type 0 otherwise;
            // setStatus ignores it unless the connection is active.
            stateTracker.setStatus(text, s.isSyncing());
        }
        refreshNotification();
    }

    /**
     * Replaces the current plain status with a non-persistent, normal-priority message, but only
     * while the connection is active.
     */
    public synchronized void showMessage(String text) {
        stateTracker.setStatus(text, false);
        refreshNotification();
    }

}
