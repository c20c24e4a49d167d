/*
 * Recording targets, each paired with an integer code.
 */
package com.ralvafen.hardware.v2.recording;

public enum RecordingTarget {
    TRANSCRIBE(0),
    TRANSLATE(1),
    LOCAL_RECORD(2);

    private final int code;

    RecordingTarget(int code) {
        this.code = code;
    }

    public static RecordingTarget fromCode(int code) {
        for (RecordingTarget target : values()) {
            if (target.code == code) return target;
        }
        // Unknown codes return null, unlike RecordingState, so callers must check.
        return null;
    }

    public int getCode() {
        return code;
    }
}
