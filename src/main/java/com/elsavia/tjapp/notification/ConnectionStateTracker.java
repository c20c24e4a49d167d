/*
 * Holds the connection and firmware-upgrade state of one recorder device and decides which single
 * status message, if any, should be shown. Three flags work together: connected must be true for
 * anything to show, active marks a live link, and upgrading keeps connected true after the link
 * ends. This lets an upgrade message outlive the link. currentStatus chooses, in order, a running
 * upgrade's message, the plain status, a finished upgrade's result, and finally a default
 * connected message. The class has no locking of its own.
 */
package com.elsavia.tjapp.notification;

import app.recorder.ota.UpdateAttempt;

public final class ConnectionStateTracker {
    private boolean connected;
    private boolean active;
    private boolean upgrading;
    private String deviceId;
    private StatusMessage statusMessage;
    private StatusMessage upgradeStatus;

    public void startConnection(String deviceId) {
        // A first connection, or a known id that differs from the new one, resets everything.
        // Reconnecting the same device keeps its upgrade state.
        if (!connected || (this.deviceId != null && !this.deviceId.equals(deviceId))) {
            reset();
        }
        connected = true;
        active = true;
        this.deviceId = deviceId;
    }

    public void endConnection() {
        active = false;
        statusMessage = null;
        // connected stays true while upgrading, so currentStatus still returns the upgrade message
        // after the link drops.
        if (!upgrading) connected = false;
    }

    public void clearUpgrade() {
        upgradeStatus = null;
        upgrading = false;
        if (!active) connected = false;
    }

    public void updateUpgrade(String deviceId, UpdateAttempt.Phase phase, int progress, boolean waiting) {
        // Updates are dropped unless connected to the same device id; while no id is tracked,
        // every update is dropped.
        if (!connected || !isCurrentDevice(deviceId)) return;
        // Progress is clamped to 0..100, so 130 shows 100% and -5 shows 0%.
        int p = Math.max(0, Math.min(100, progress));
        // upgrading is false for IDLE, SUCCEEDED and FAILED, and for RECOVERABLE_FAILURE unless
        // waiting is set; every other phase counts as running.
        upgrading = phase != UpdateAttempt.Phase.IDLE
                && phase != UpdateAttempt.Phase.SUCCEEDED
                && phase != UpdateAttempt.Phase.FAILED
                && (phase != UpdateAttempt.Phase.RECOVERABLE_FAILURE || waiting);
        switch (phase) {
            case IDLE, SUCCEEDED -> upgradeStatus = null;
            case FAILED, RECOVERABLE_FAILURE -> upgradeStatus = new StatusMessage(
                    waiting ? "升级结果待确认，请返回应用查看" : "升级失败，可重试", false);
            // DOWNLOADING is the only phase that yields a high-priority message.
            case DOWNLOADING -> upgradeStatus = new StatusMessage("正在下载升级包，升级总进度 " + p + "%", true);
            case TRANSFERRING, FINISHING_TRANSFER, COMMITTING,
                    INSTALLING -> upgradeStatus = new StatusMessage("正在升级录音环 " + p + "%", false);
            case WAITING_RECONNECT -> upgradeStatus = new StatusMessage(
                    waiting ? "录音环正在重启，等待重新连接" : "升级连接中断，等待重新连接", false);
            case AWAITING_DEVICE_RESULT, VERIFYING_VERSION -> upgradeStatus = new StatusMessage("正在确认升级结果", false);
            default -> upgradeStatus = new StatusMessage("正在准备录音环升级", false);
        }
        // Once neither a link nor a running upgrade remains, connected drops, and currentStatus
        // returns null from then on.
        if (!active && !upgrading) connected = false;
    }

    public StatusMessage currentStatus() {
        if (!connected || (!active && !upgrading)) return null;
        // A running upgrade overrides the plain status. Its message is persistent only while the
        // link is active, and it becomes high priority once the link is gone. For example,
        // transferring after a disconnect gives persistent false and highPriority true.
        if (upgrading && upgradeStatus != null) {
            return new StatusMessage(upgradeStatus.text, active,
                    !active || upgradeStatus.highPriority);
        }
        if (statusMessage != null) return statusMessage;
        // A finished upgrade's result, such as a failure text, shows only when no plain status is
        // set.
        if (upgradeStatus != null) return upgradeStatus;
        return new StatusMessage("录音环已连接", false);
    }

    public void reset() {
        connected = false;
        active = false;
        deviceId = null;
        statusMessage = null;
        upgradeStatus = null;
        upgrading = false;
    }

    public void clearStatus() {
        statusMessage = null;
    }

    public void setStatus(String text, boolean persistent) {
        if (!active) return;
        // A null text clears the status; plain statuses are never high priority.
        statusMessage = text == null ? null : new StatusMessage(text, persistent, false);
    }

    private boolean isCurrentDevice(String deviceId) {
        return this.deviceId != null && this.deviceId.equals(deviceId);
    }

    public static final class StatusMessage {
        public final String text;
        public final boolean persistent;
        public final boolean highPriority;

        /**
         * The two-argument form always makes a persistent message.
         */
        StatusMessage(String text, boolean highPriority) {
            this(text, true, highPriority);
        }

        StatusMessage(String text, boolean persistent, boolean highPriority) {
            this.text = text;
            this.persistent = persistent;
            this.highPriority = highPriority;
        }
    }
}
