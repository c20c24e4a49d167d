/*
 * Holds one RecordInfo, passed to the constructor and exposed only through getRecord.
 */
package holder;

import com.elsavia.tjapp.entity.response.RecordInfo;

public class RecordInfoItem {
    RecordInfo record;

    public RecordInfoItem(RecordInfo record) {
        this.record = record;
    }

    public RecordInfo getRecord() {
        return record;
    }
}
