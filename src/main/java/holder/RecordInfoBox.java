/*
 * Wraps one RecordInfo reference, set by the constructor and returned by getRecord.
 */
package holder;

import com.elsavia.tjapp.entity.response.RecordInfo;

public class RecordInfoBox {
    RecordInfo record;

    public RecordInfoBox(RecordInfo record) {
        this.record = record;
    }

    public RecordInfo getRecord() {
        return record;
    }
}
