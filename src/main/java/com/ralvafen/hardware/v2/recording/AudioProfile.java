/*
 * Recording audio encodings with their one-byte wire codes; only OPUS_16K_MONO, code 0x05, is
 * defined.
 */
package com.ralvafen.hardware.v2.recording;

/**
 * V2 录音音频编码模式。
 */
public enum AudioProfile {
    OPUS_16K_MONO(0x05);

    private final int code;

    AudioProfile(int code) {
        this.code = code;
    }

    /**
     * Linear search returning null for an unknown code, which RecordingProtocol turns into a
     * ProtocolException.
     */
    public static AudioProfile fromCode(int code) {
        for (AudioProfile profile : values()) {
            if (profile.code == code) {
                return profile;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }
}
