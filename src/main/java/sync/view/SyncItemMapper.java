/*
 * Converts a task list snapshot owned by "v2" into the rows the sync list shows, one per task that
 * has a file, in snapshot order. Each row gets its texts from the file and its state from the task
 * status. Speed text comes from a shared SpeedTracker, which is also told to drop tasks that are
 * no longer syncing.
 */
package sync.view;

import transfer.session.FileRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.sync2.DownloadTask;
import app.sync2.RemarkNameResolver;
import app.sync2.TaskListSnapshot;
import app.sync2.TimeTextUtil;

public final class SyncItemMapper {
    public static List<SyncTaskItem> toTaskItems(
            TaskListSnapshot snapshot,
            SpeedTracker speedTracker,
            long currentTimeMs
    ) {
        // A snapshot owned by anyone else maps to an empty, immutable list.
        if (snapshot == null || !"v2".equalsIgnoreCase(snapshot.getOwnerName())) {
            return Collections.emptyList();
        }
        List<SyncTaskItem> result = new ArrayList<>();
        for (TaskListSnapshot.TaskItem item : snapshot.getItems()) {
            if (item == null || item.getFile() == null) {
                continue;
            }
            FileRecord file = item.getFile();
            long createdAt = unboxOrZero(file.getCreatedAt());
            String title = TimeTextUtil.formatRecordTime(file.getPath(), createdAt);
            // Arguments match the SyncTaskItem constructor by position: the path fills name, the
            // resolved name fills title, and the formatted record time fills originLabel.
            // createdAt and modifiedAt fill the totalBytes and processedBytes slots.
            result.add(new SyncTaskItem(
                    item.getTaskId(),
                    file.getPath(),
                    RemarkNameResolver.resolveName(file),
                    title,
                    createdAt,
                    unboxOrZero(file.getModifiedAt()),
                    item.getProgress(),
                    toState(item),
                    item.getErrorMessage(),
                    speedText(item, speedTracker, currentTimeMs)
            ));
        }
        return result;
    }

    /**
     * WAITING and any status not listed here map to WAITING.
     */
    private static SyncTaskItem.SyncState toState(TaskListSnapshot.TaskItem task) {
        switch (task.getStatus()) {
            case SYNCING:
                return SyncTaskItem.SyncState.SYNCING;
            case PAUSED:
                return SyncTaskItem.SyncState.PAUSED;
            case FAILED:
                return SyncTaskItem.SyncState.FAILED;
            case COMPLETED:
                return SyncTaskItem.SyncState.COMPLETED;
            case CANCELLED:
                return SyncTaskItem.SyncState.CANCELLED;
            default:
                return SyncTaskItem.SyncState.WAITING;
        }
    }

    private static long unboxOrZero(Long value) {
        return value == null ? 0 : value;
    }

    /**
     * Passes the file size as the total and the item's getTotalBytes value as the processed count.
     * A task that is not syncing, or has a negative value, is removed from the tracker, so a later
     * sync starts a fresh series.
     */
    private static String speedText(
            TaskListSnapshot.TaskItem item,
            SpeedTracker speedTracker,
            long currentTimeMs
    ) {
        if (speedTracker == null || item.getTaskId() == null) {
            return null;
        }
        if (item.getStatus() != DownloadTask.TaskStatus.SYNCING
                || item.getTotalBytes() < 0) {
            speedTracker.remove(item.getTaskId());
            return null;
        }
        return speedTracker.recordAndGetSpeed(
                item.getTaskId(),
                item.getFile().getSize(),
                item.getTotalBytes(),
                currentTimeMs
        );
    }
}
