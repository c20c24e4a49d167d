/*
 * Recording lifecycle states, each paired with an integer code; fromInboundCode maps a received
 * code back to a state.
 */
package com.ralvafen.hardware.v2.recording;

public enum RecordingState {
    IDLE(0),
    RECORDING(1),
    PAUSED(2),
    STOPPING(3),
    STOPPED(4),
    UNKNOWN(-1);

    private final int code;

    RecordingState(int code) {
        this.code = code;
    }

    public static RecordingState fromInboundCode(int code) {
        // Inbound code 5 is also reported as stopped
        if (code == 5) return STOPPED;
        for (RecordingState value : values()) {
            if (value.code == code) return value;
        }
        // Unmatched codes yield UNKNOWN, never null.
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }
}
