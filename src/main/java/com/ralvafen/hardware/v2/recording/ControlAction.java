/*
 * Maps each recording control action to the one-byte code RecordingProtocol writes under tag
 * 0x0501.
 */
package com.ralvafen.hardware.v2.recording;

/**
 * V2 录音控制动作。
 */
public enum ControlAction {
    PAUSE(0x00),
    START(0x01),
    STOP_SAVE(0x02),
    RESUME(0x03),
    STOP_DISCARD(0x04);

    private final int code;

    ControlAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
