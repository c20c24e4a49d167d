/*
 * Immutable point-in-time copy of a download list. It holds a ListState, identity fields taken
 * from a TransferSession, the list key, and one TaskItem per task. fromSnapshot is the only
 * factory. It copies each DownloadTask's values at call time, so later changes to the tasks do not
 * show here, while the FileRecord inside each item is the same object the task held.
 * SyncSummaryCalculator and SyncState read these snapshots.
 */
package app.sync2;

import transfer.session.FileRecord;
import app.connection.TransferSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TaskListSnapshot {
    public enum ListState {
        IDLE,
        LIST_LOADING,
        LIST_READY,
        SYNCING,
        PAUSED,
        FAILED
    }

    /**
     * Frozen copy of one DownloadTask's fields. Only some of them have getters.
     */
    public static final class TaskItem {
        private final String taskId;
        private final String key;
        private final String name;
        private final String ownerKey;
        private final FileRecord file;
        private final DownloadTask.TaskStatus status;
        private final float progress;
        private final long downloadedBytes;
        private final long totalBytes;
        private final int failCount;
        private final int retryCount;
        private final String errorMessage;
        private final String outputPath;
        private final String resultId;

        /**
         * Reads every getter once. The file reference is shared, not copied.
         */
        private TaskItem(DownloadTask task) {
            this.taskId = task.getTaskId();
            this.key = task.getKey();
            this.name = task.getName();
            this.ownerKey = task.getOwnerKey();
            this.file = task.getFile();
            this.status = task.getStatus();
            this.progress = task.getProgress();
            this.downloadedBytes = task.getDownloadedBytes();
            this.totalBytes = task.getTotalBytes();
            this.failCount = task.getFailCount();
            this.retryCount = task.getRetryCount();
            this.errorMessage = task.getErrorMessage();
            this.outputPath = task.getOutputPath();
            this.resultId = task.getResultId();
        }

        public String getTaskId() {
            return taskId;
        }

        public DownloadTask.TaskStatus getStatus() {
            return status;
        }

        public float getProgress() {
            return progress;
        }

        public long getTotalBytes() {
            return totalBytes;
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

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    private final ListState state;
    private final String ownerId;
    private final String ownerName;
    private final String folderName;
    private final String listKey;
    private final List<TaskItem> items;
    private final boolean complete;

    private TaskListSnapshot(ListState state,
                             String ownerId,
                             String ownerName,
                             String folderName,
                             String listKey,
                             List<TaskItem> items,
                             boolean complete) {
        // A null state becomes IDLE, so getState never returns null.
        this.state = state == null ? ListState.IDLE : state;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.folderName = folderName;
        this.listKey = listKey;
        // Copies the list before wrapping it, so changes to the caller's list do not leak in.
        // getItems returns the unmodifiable view, and adding to it throws
        // UnsupportedOperationException.
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
        this.complete = complete;
    }

    public static TaskListSnapshot fromSnapshot(ListState state,
                                         TransferSession owner,
                                         String listKey,
                                         List<DownloadTask> tasks,
                                         boolean complete) {
        // A null task list yields no items, and null entries are skipped.
        List<TaskItem> items = new ArrayList<>();
        if (tasks != null) {
            for (DownloadTask task : tasks) {
                if (task != null) {
                    items.add(new TaskItem(task));
                }
            }
        }

        // Uses the session's device ID, or its address when the device ID is null or empty.
        // SyncSummaryCalculator compares this value with each item's ownerKey. A null owner leaves
        // every identity field null.
        String folderName = owner == null ? null
                : (isBlank(owner.getDeviceId()) ? owner.getAddress() : owner.getDeviceId());
        // ownerId comes from the session's ID and ownerName from its protocol. SyncState requires
        // that protocol to be "v2".
        return new TaskListSnapshot(
                state,
                owner == null ? null : owner.getId(),
                owner == null ? null : owner.getProtocol(),
                folderName,
                listKey,
                items,
                complete
        );
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }

    public String getListKey() {
        return listKey;
    }

    public String getFolderName() {
        return folderName;
    }

    public ListState getState() {
        return state;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public List<TaskItem> getItems() {
        return items;
    }

    public boolean isComplete() {
        return complete;
    }
}
