package zy;

/**
 * Posted on EventBus when a record was chosen elsewhere; the home list refreshes that record.
 */
public class RecordSelectEvent {
    private final String recordId;

    public RecordSelectEvent(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordId() {
        return recordId;
    }
}
