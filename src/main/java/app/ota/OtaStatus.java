package app.ota;

/**
 * OTA state reported by the device: 0 idle, 1 upgrading (commit accepted), 2 completed,
 * 3 failed (with an error code).
 */
public final class OtaStatus {
    private final int state;
    private final int errorCode;
    private final Integer progress;

    public OtaStatus(int state, int errorCode, Integer progress) {
        this.state = state;
        this.errorCode = errorCode;
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Percent 0..100, or null when the report left it out. */
    public Integer getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "OtaStatus{state=" + state + ", errorCode=" + errorCode + ", progress=" + progress + "}";
    }
}
