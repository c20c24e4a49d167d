/*
 * Immutable sync summary. The constructor clamps progress to 0..100 and the counts to at least 0,
 * and turns a null status text into "idle".
 */
package app.sync2;

public final class SyncStatus {
    private final boolean active;
    private final boolean syncing;
    private final int progress;
    private final int taskCount;
    private final int readyCount;
    private final String statusText;

    public SyncStatus(boolean active, boolean syncing,
                      int progress, int taskCount,
                      int readyCount,
                      String statusText) {
        this.active = active;
        this.syncing = syncing;
        // For example, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        this.taskCount = Math.max(0, taskCount);
        this.readyCount = Math.max(0, readyCount);
        this.statusText = statusText == null ? "idle" : statusText;
    }

    public static SyncStatus idle() {
        return new SyncStatus(false, false, 0, 0, 0, "idle");
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public int getProgress() {
        return progress;
    }

    public int getTaskCount() {
        return taskCount;
    }

    /**
     * Shows readyCount when it is positive, otherwise the total: ready 0 of 3 tasks displays 3.
     */
    public int getDisplayCount() {
        return readyCount > 0 ? readyCount : taskCount;
    }

}
