/*
 * Carries a single RecordInfo reference that is given to the constructor and read back through
 * getRecord.
 */
package holder;

import com.elsavia.tjapp.entity.response.RecordInfo;

public class RecordInfoCarrier {
    RecordInfo record;

    public RecordInfoCarrier(RecordInfo record) {
        this.record = record;
    }

    public RecordInfo getRecord() {
        return record;
    }
}
