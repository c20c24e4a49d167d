package zy;

/**
 * Posted on EventBus to refresh the M1s recording status (1 = recording).
 */
public class RefreshM1sRecordStatusEvent {
    private final int status;

    public RefreshM1sRecordStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
