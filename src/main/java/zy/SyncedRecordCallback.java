package zy;

import com.elsavia.tjapp.entity.response.RecordInfo;

/**
 * Told about each device record that is already fully synced and so is left out of a sync.
 */
public interface SyncedRecordCallback {
    void onSynced(RecordInfo record);
}
