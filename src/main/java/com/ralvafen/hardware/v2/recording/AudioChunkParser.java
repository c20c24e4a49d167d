/*
 * Splits a raw frame into a 20-byte header read with UnsignedBytes and a payload. The header holds
 * a four-byte sequence at offset 0, an eight-byte timestamp at 4 and an eight-byte duration at 12.
 * The bytes after it become the AudioChunk payload.
 */
package com.ralvafen.hardware.v2.recording;

import frame.ProtocolException;
import frame.UnsignedBytes;

import java.util.Arrays;

/**
 * 解析 V2 事件音频数据帧的 20 字节固定前缀。
 */
public final class AudioChunkParser {

    /**
     * 解析 audio_chunk raw bytes。
     *
     * @param raw 完整音频数据帧载荷
     * @return 固定前缀和独立 payload 副本
     */
    public static AudioChunk parse(byte[] raw) {
        // A frame of exactly 20 bytes is valid and gives an empty payload; 19 bytes or null
        // throws.
        if (raw == null || raw.length < 20) {
            throw new ProtocolException("audio chunk must contain a 20-byte prefix");
        }
        long sequence = UnsignedBytes.readUint32(Arrays.copyOfRange(raw, 0, 4));
        long timestamp = UnsignedBytes.readUint64(Arrays.copyOfRange(raw, 4, 12));
        long durationMs = UnsignedBytes.readUint64(Arrays.copyOfRange(raw, 12, 20));
        byte[] payload = Arrays.copyOfRange(raw, 20, raw.length);
        return new AudioChunk(sequence, timestamp, durationMs, payload);
    }
}
