/*
 * Folds a TaskListSnapshot into a SyncStatus. It counts unfinished tasks that belong to the
 * snapshot's owner, takes the highest percentage among the current or syncing tasks, and maps the
 * list state to a status word. An empty result counts as idle unless the list is loading or has
 * failed.
 */
package app.sync2;

public final class SyncSummaryCalculator {

    public static SyncStatus summarize(TaskListSnapshot snapshot) {
        // A missing or empty owner ID means no session, so the result is idle.
        if (snapshot == null || isBlankText(snapshot.getOwnerId())) {
            return SyncStatus.idle();
        }

        int total = 0;
        int ready = 0;
        int progress = 0;
        for (TaskListSnapshot.TaskItem item : snapshot.getItems()) {
            // An item belongs when its name equals the owner name (protocol) and its ownerKey
            // equals the folder name (device ID), with nulls equal only to nulls. COMPLETED and
            // CANCELLED items are skipped. matchesTask rejects null items first, so getStatus is
            // never called on null.
            if (!matchesTask(snapshot, item) || isFinished(item.getStatus())) {
                continue;
            }
            total++;
            // WAITING, PAUSED and FAILED items count as ready; SYNCING items do not.
            if (item.getStatus() != DownloadTask.TaskStatus.SYNCING) {
                ready++;
            }
            // getTaskId is never null because DownloadTask rejects null IDs. Progress 0.456 rounds
            // to 46.
            if (item.getTaskId().equals(snapshot.getListKey()) || item.getStatus() == DownloadTask.TaskStatus.SYNCING) {
                progress = Math.max(progress, Math.round(item.getProgress() * 100.0f));
            }
        }

        boolean syncing = snapshot.getState() == TaskListSnapshot.ListState.SYNCING;
        String status = describeState(snapshot.getState(), total);
        // With no counted tasks the status stays active only while loading or failed, so
        // "scanning" or "failed" can still be shown.
        if (total <= 0 && snapshot.getState() != TaskListSnapshot.ListState.LIST_LOADING && snapshot.getState() != TaskListSnapshot.ListState.FAILED) {
            return SyncStatus.idle();
        }
        // Progress is reported only while the list state is SYNCING; otherwise it is 0.
        return new SyncStatus(true, syncing, syncing ? progress : 0,
                total, ready, status);
    }

    private static boolean matchesTask(TaskListSnapshot snapshot, TaskListSnapshot.TaskItem item) {
        return item != null
                && equalsNullable(snapshot.getOwnerName(), item.getName())
                && equalsNullable(snapshot.getFolderName(), item.getOwnerKey());
    }

    private static boolean isBlankText(String value) {
        return value == null || value.isEmpty();
    }

    private static boolean equalsNullable(String left, String right) {
        if (left == null) {
            return right == null;
        }
        return left.equals(right);
    }

    private static boolean isFinished(DownloadTask.TaskStatus status) {
        return status == DownloadTask.TaskStatus.COMPLETED
                || status == DownloadTask.TaskStatus.CANCELLED;
    }

    /**
     * TaskListSnapshot never passes null because its constructor maps null to IDLE. The null
     * branch behaves like LIST_READY, and PAUSED or LIST_READY with at least one task reads
     * "waiting".
     */
    private static String describeState(TaskListSnapshot.ListState state, int total) {
        if (state == null) {
            return total <= 0 ? "idle" : "waiting";
        }
        switch (state) {
            case LIST_LOADING:
                return "scanning";
            case SYNCING:
                return "syncing";
            case FAILED:
                return "failed";
            case PAUSED:
            case LIST_READY:
                return total <= 0 ? "idle" : "waiting";
            case IDLE:
            default:
                return "idle";
        }
    }
}
