/*
 * Holds the values shown in one sync list row; they cannot change after construction. The
 * constructor clamps the numeric fields and gives a missing state a default, and it is
 * package-private, so rows are built only inside sync.view.
 */
package sync.view;

public final class SyncTaskItem {
    /**
     * Row states; WAITING is also the default for a null state and for unmapped task statuses.
     */
    public enum SyncState {
        WAITING,
        SYNCING,
        PAUSED,
        FAILED,
        COMPLETED,
        CANCELLED,
    }

    private final String taskId;
    private final String name;
    private final String title;
    private final String originLabel;
    private final long totalBytes;
    private final long processedBytes;
    private final float progress;
    private final SyncState state;
    private final String errorMessage;
    private final String speedText;

    SyncTaskItem(
            String taskId,
            String name,
            String title,
            String originLabel,
            long totalBytes,
            long processedBytes,
            float progress,
            SyncState state,
            String errorMessage,
            String speedText
    ) {
        this.taskId = taskId;
        this.name = name;
        this.title = title;
        this.originLabel = originLabel;
        // Negative sizes become 0, and progress is kept within 0 to 1, so 1.3 becomes 1.0 and -0.2
        // becomes 0.
        this.totalBytes = Math.max(0, totalBytes);
        this.processedBytes = Math.max(0, processedBytes);
        this.progress = Math.max(0F, Math.min(1F, progress));
        // A null state is stored as WAITING, so getState never returns null.
        this.state = state == null ? SyncState.WAITING : state;
        this.errorMessage = errorMessage;
        this.speedText = speedText;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginLabel() {
        return originLabel;
    }

    public long getProcessedBytes() {
        return processedBytes;
    }

    public float getProgress() {
        return progress;
    }

    public SyncState getState() {
        return state;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getSpeedText() {
        return speedText;
    }
}
