package com.iflytek.opuslib;

/**
 * Stand-in for the native Opus codec library (libopus through JNI), which is not available on this
 * host. Only the members OpusDecoder calls. It hands out decoder handles but decodes nothing:
 * decodeFrameResult returns -1 (OPUS_BAD_ARG), so a caller reports "Opus decode failed".
 */
public class OpusEngine {
    private static long nextHandle = 1L;

    public synchronized long createDecoder(int sampleRate, int channels) {
        return nextHandle++;
    }

    public int decodeFrameResult(long handle, byte[] audio, short[] pcm) {
        return -1;
    }

    public void destroyDecoder(long handle) {
    }
}
