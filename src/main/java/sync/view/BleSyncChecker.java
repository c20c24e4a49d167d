/*
 * Tells whether a sync is currently running over BLE. The transport must be BLE, and the snapshot
 * must be owned by "v2" (any case), complete and in SYNCING state. In addition, the task whose id
 * equals the list key must itself be SYNCING.
 */
package sync.view;

import com.ralvafen.hardware.v2.wifi.TransferChannelSelector;

import app.sync2.DownloadTask;
import app.sync2.TaskListSnapshot;

public final class BleSyncChecker {
    public static boolean isBleSyncing(
            TaskListSnapshot snapshot,
            TransferChannelSelector.TransportState transportState
    ) {
        if (transportState != TransferChannelSelector.TransportState.BLE
                || snapshot == null
                || !"v2".equalsIgnoreCase(snapshot.getOwnerName())
                || !snapshot.isComplete()
                || snapshot.getState() != TaskListSnapshot.ListState.SYNCING) {
            return false;
        }
        // The list key is used as the id of the active task.
        String activeTaskId = snapshot.getListKey();
        if (activeTaskId == null) {
            return false;
        }
        // The first item with a matching id decides the result; when no item matches, the result
        // is false.
        for (TaskListSnapshot.TaskItem item : snapshot.getItems()) {
            if (activeTaskId.equals(item.getTaskId())) {
                return item.getStatus() == DownloadTask.TaskStatus.SYNCING;
            }
        }
        return false;
    }
}
