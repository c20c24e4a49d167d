package hardware.m1s.model;

/**
 * EventBus event: a refreshed record status read back from the recorder.
 */
public class ResultCode {
    private final int status;

    public ResultCode(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
