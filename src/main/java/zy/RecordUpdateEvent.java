package zy;

import com.elsavia.tjapp.entity.response.RecordInfo;

/**
 * Posted on EventBus when a record of the home list was updated.
 */
public class RecordUpdateEvent {
    private final RecordInfo recordInfo;

    public RecordUpdateEvent(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }
}
