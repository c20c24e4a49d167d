/*
 * Immutable value for one decoded audio frame: three header numbers plus a payload copied both
 * when stored and when read, so no caller shares the internal array.
 */
package com.ralvafen.hardware.v2.recording;

/**
 * 解码后的 V2 音频数据帧。
 */
public final class AudioChunk {

    private final long sequence;
    private final long timestamp;
    private final long duration;
    private final byte[] payload;

    // payload 保存为独立副本；调用方只能从 getPayload() 读取。
    public AudioChunk(long sequence, long timestamp, long duration, byte[] payload) {
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.duration = duration;
        // A null payload fails here with NullPointerException.
        this.payload = payload.clone();
    }

    /**
     * 返回音频载荷的防御性副本。
     */
    public byte[] getPayload() {
        return payload.clone();
    }

    public long getSequence() {
        return sequence;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDuration() {
        return duration;
    }
}
