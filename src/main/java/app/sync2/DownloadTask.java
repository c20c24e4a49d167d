/*
 * Mutable state of one download. Identity fields are fixed at construction from a FileRecord.
 * Status, progress, byte counts, failure counters and output fields change through package-private
 * setters, most of which also refresh updatedAt. TaskStore keeps these objects, and
 * TaskListSnapshot copies their fields into immutable items. The setters are not synchronized;
 * calls that go through TaskStore's synchronized methods are serialized by it.
 */
package app.sync2;

import transfer.session.FileRecord;

public final class DownloadTask {
    public enum TaskStatus {
        WAITING,
        SYNCING,
        PAUSED,
        FAILED,
        COMPLETED,
        CANCELLED
    }

    private final String taskId;
    private final String key;
    private final String name;
    private final String ownerKey;
    private final long createdAt;
    private FileRecord file;
    private TaskStatus status;
    private float progress;
    private long downloadedBytes;
    private long updatedAt;
    /**
     * -1 means the size is unknown; the constructor and reset both restore it.
     */
    private long totalBytes;
    /**
     * Counts each setStatus(FAILED) and survives reset, whereas retryCount counts recordFailure
     * calls and reset clears it.
     */
    private int failCount;
    private int retryCount;
    private String errorMessage;
    private String outputPath;
    private String resultId;

    /**
     * key, name and ownerKey come from the file's describe(), protocol and device ID and never
     * change afterwards, so TaskStore's key index stays valid for the task's life.
     */
    private DownloadTask(String taskId, FileRecord file) {
        if (taskId == null || taskId.isEmpty() || file == null) {
            throw new IllegalArgumentException("task/file required");
        }
        this.totalBytes = -1L;
        this.taskId = taskId;
        this.file = file;
        this.key = file.describe();
        this.name = file.getProtocol();
        this.ownerKey = file.getDeviceId();
        this.status = TaskStatus.WAITING;
        this.createdAt = System.currentTimeMillis();
        this.updatedAt = this.createdAt;
    }

    public static DownloadTask create(String taskId, FileRecord file) {
        return new DownloadTask(taskId, file);
    }

    /**
     * A null status is ignored. Setting FAILED on an already failed task still adds one to
     * failCount.
     */
    void setStatus(TaskStatus status) {
        if (status == null) {
            return;
        }
        this.status = status;
        if (status == TaskStatus.FAILED) {
            this.failCount++;
        }
        this.updatedAt = System.currentTimeMillis();
    }

    void recordFailure(String message) {
        this.retryCount++;
        // A null message is stored as an empty string, but reset sets the field back to null.
        this.errorMessage = message == null ? "" : message;
        this.updatedAt = System.currentTimeMillis();
    }

    void setErrorMessage(String message) {
        this.errorMessage = message == null ? "" : message;
        this.updatedAt = System.currentTimeMillis();
    }

    /**
     * Returns the task to WAITING with no progress, size, retries or output. failCount, file and
     * createdAt are kept.
     */
    void reset() {
        this.status = TaskStatus.WAITING;
        this.progress = 0.0f;
        this.downloadedBytes = 0L;
        this.totalBytes = -1L;
        this.retryCount = 0;
        this.errorMessage = null;
        this.outputPath = null;
        this.resultId = null;
        this.updatedAt = System.currentTimeMillis();
    }

    void setOutput(String outputPath, String resultId) {
        this.outputPath = outputPath;
        this.resultId = resultId;
        this.updatedAt = System.currentTimeMillis();
    }

    void updateFile(FileRecord file) {
        // Accepts only a record whose describe() equals the existing key, so swapping files cannot
        // change the task's identity; anything else is ignored.
        if (file == null || !this.key.equals(file.describe())) {
            return;
        }
        this.file = file;
        this.updatedAt = System.currentTimeMillis();
    }

    void updateProgress(float progress, long downloadedBytes) {
        // Clamps progress into 0..1, so 1.3 becomes 1.0 and -0.2 becomes 0.0; negative byte counts
        // become 0.
        this.progress = Math.max(0.0f, Math.min(1.0f, progress));
        this.downloadedBytes = Math.max(0L, downloadedBytes);
        this.updatedAt = System.currentTimeMillis();
    }

    /**
     * Unlike the other setters, this leaves updatedAt unchanged.
     */
    void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getOwnerKey() {
        return ownerKey;
    }

    public FileRecord getFile() {
        return file;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public float getProgress() {
        return progress;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getFailCount() {
        return failCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getResultId() {
        return resultId;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
