package zy;

import com.elsavia.tjapp.entity.response.RecordInfo;

/**
 * Posted on EventBus when a pen record finished syncing.
 */
public class RecordSyncedEvent {
    private final RecordInfo recordInfo;

    public RecordSyncedEvent(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }
}
