/*
 * Wraps a single RecordInfo reference, set by the constructor and returned by getRecord.
 */
package holder;

import com.elsavia.tjapp.entity.response.RecordInfo;

public class RecordInfoTag {
    RecordInfo record;

    public RecordInfoTag(RecordInfo record) {
        this.record = record;
    }

    public RecordInfo getRecord() {
        return record;
    }
}
