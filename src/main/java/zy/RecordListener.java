package zy;

import com.elsavia.tjapp.entity.response.RecordInfo;

import java.util.List;

/**
 * Told how the home page's pen records change: added, updated, the device file list replaced,
 * a record syncing (by its id) and a record synced.
 */
public interface RecordListener {
    void onRecordAdded(RecordInfo recordInfo);

    void onRecordUpdated(RecordInfo recordInfo);

    void onFileListChanged(List<RecordInfo> records);

    void onRecordSyncing(String recordId);

    void onRecordSynced(RecordInfo recordInfo);
}
