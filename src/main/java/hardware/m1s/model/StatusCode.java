package hardware.m1s.model;

/**
 * EventBus event: the recorder's record state changed.
 */
public class StatusCode {
    private final int code;

    public StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
