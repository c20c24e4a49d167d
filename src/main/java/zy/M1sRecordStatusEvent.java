package zy;

/**
 * Posted on EventBus when the M1s device reports its recording status (1 = recording).
 */
public class M1sRecordStatusEvent {
    private final int status;

    public M1sRecordStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
