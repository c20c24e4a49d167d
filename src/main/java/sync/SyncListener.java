package sync;

import com.elsavia.tjapp.entity.response.RecordInfo;

/**
 * Progress of a device sync, one call per step of each recording.
 */
public interface SyncListener {
    void onSyncStart(RecordInfo recordInfo);

    void onSyncProgress(RecordInfo recordInfo);

    void onSyncSuccess(RecordInfo recordInfo);

    void onSyncCancel(RecordInfo recordInfo);

    void onSyncFailed(RecordInfo recordInfo, int code, String reason);

    void onAllSynced();
}
