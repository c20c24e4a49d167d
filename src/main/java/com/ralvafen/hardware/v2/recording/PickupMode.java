/*
 * Microphone pickup modes with one-byte wire codes: OMNI 0x00 and DIRECTIONAL 0x01.
 */
package com.ralvafen.hardware.v2.recording;

/**
 * V2 录音拾音方式。
 */
public enum PickupMode {
    OMNI(0x00),
    DIRECTIONAL(0x01);

    private final int code;

    PickupMode(int code) {
        this.code = code;
    }

    /**
     * Returns null for any other code; RecordingProtocol's readPickupMode rejects that null.
     */
    public static PickupMode fromCode(int code) {
        for (PickupMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }
}
