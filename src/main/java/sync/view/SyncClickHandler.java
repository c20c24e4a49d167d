/*
 * Maps a tap on a sync list item to the coordinator action for its state. Waiting items are
 * prioritized and paused items resumed, both through switchTo; syncing items go to
 * pauseOrSwitchTask and failed items are retried. Completed and cancelled items do nothing. Each
 * action except retry is first reported with a label, and the click and its result are logged
 * under "V2SyncTrace".
 */
package sync.view;

import android.util.Log;

import app.sync2.TransferSyncManager;

public final class SyncClickHandler {
    private final TransferSyncManager coordinator;

    public SyncClickHandler(TransferSyncManager coordinator) {
        if (coordinator == null) {
            throw new IllegalArgumentException("coordinator required");
        }
        this.coordinator = coordinator;
    }

    /**
     * Returns the coordinator's result. A null item or task id, and the completed and cancelled
     * states, give false.
     */
    public boolean handleClick(SyncTaskItem item) {
        if (item == null || item.getTaskId() == null) {
            return false;
        }
        Log.d("V2SyncTrace", "ui item click task=" + item.getTaskId()
                + ", state=" + item.getState());
        boolean handled = false;
        switch (item.getState()) {
            case WAITING:
                coordinator.reportUiAction(item.getTaskId(), "priority");
                handled = coordinator.switchTo(item.getTaskId());
                break;
            case SYNCING:
                coordinator.reportUiAction(item.getTaskId(), "pause");
                handled = coordinator.pauseOrSwitchTask(item.getTaskId());
                break;
            case PAUSED:
                coordinator.reportUiAction(item.getTaskId(), "resume");
                handled = coordinator.switchTo(item.getTaskId());
                break;
            // Retrying reports no UI action, unlike the other branches.
            case FAILED:
                handled = coordinator.retryFailedTask(item.getTaskId());
                break;
            case COMPLETED:
            case CANCELLED:
            default:
                break;
        }
        Log.d("V2SyncTrace", "ui item result task=" + item.getTaskId()
                + ", handled=" + handled);
        return handled;
    }
}
