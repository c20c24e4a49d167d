/*
 * Immutable view model for a sync indicator built from a TaskListSnapshot. It is enabled only when
 * the snapshot's owner name is "v2" (ignoring case) and SyncSummaryCalculator reports an active
 * status. It then carries that status and the display name of the current file. Every other case
 * returns the shared EMPTY instance.
 */
package app.sync2;

import transfer.session.FileRecord;

import java.util.function.Function;

public final class SyncState {
    /**
     * Shared disabled result: idle status and null text.
     */
    private static final SyncState EMPTY = new SyncState(false, SyncStatus.idle(), null);

    private final boolean enabled;
    private final SyncStatus status;
    private final String text;

    private SyncState(boolean enabled, SyncStatus status, String text) {
        this.enabled = enabled;
        this.status = status == null ? SyncStatus.idle() : status;
        this.text = text;
    }

    public static SyncState fromTaskList(TaskListSnapshot snapshot) {
        return build(snapshot, RemarkNameResolver::resolveName);
    }

    static SyncState build(TaskListSnapshot snapshot,
                    Function<FileRecord, String> nameResolver) {
        // ownerName holds the session's protocol, as set by TaskListSnapshot.fromSnapshot.
        if (snapshot == null || !"v2".equalsIgnoreCase(snapshot.getOwnerName())) {
            return EMPTY;
        }
        SyncStatus syncStatus = SyncSummaryCalculator.summarize(snapshot);
        if (!syncStatus.isActive()) {
            return EMPTY;
        }
        String resolvedText = resolveRemark(snapshot, nameResolver);
        return new SyncState(true, syncStatus, resolvedText);
    }

    private static String resolveRemark(TaskListSnapshot snapshot,
                                 Function<FileRecord, String> nameResolver) {
        String listKey = snapshot.getListKey();
        for (TaskListSnapshot.TaskItem item : snapshot.getItems()) {
            if (item == null || item.getFile() == null) {
                continue;
            }
            // && binds tighter than ||, so an item qualifies when its ID equals the list key or it
            // is SYNCING. The first qualifying item in list order wins, so a SYNCING item listed
            // before the list-key item is the one named.
            if (listKey != null && listKey.equals(item.getTaskId()) || item.getStatus() == DownloadTask.TaskStatus.SYNCING) {
                return nameResolver.apply(item.getFile());
            }
        }
        // No qualifying item leaves the state enabled but with null text.
        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SyncStatus getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}
