package com.iflytek.msc;

/**
 * Stand-in for the native Speex codec (JNI library) that the maker ships with its speech SDK and
 * that cannot be had here. Handles are plain counters; Encode yields no encoded bytes, Decode
 * yields silence of the requested output size.
 */
public class JniSpeex {
    private static long nextHandle = 1;

    public static synchronized long EncodeInit(int mode) {
        return nextHandle++;
    }

    public static int Encode(long handle, byte[] data, int length, int maxLength, short quality, byte[] out) {
        return 0;
    }

    public static int EncodeFini(long handle) {
        return 0;
    }

    public static synchronized long DecodeInit(int mode) {
        return nextHandle++;
    }

    public static int Decode(long handle, byte[] in, int inLength, byte[] out, int outLength) {
        int n = Math.min(outLength, out.length);
        java.util.Arrays.fill(out, 0, n, (byte) 0);
        return n;
    }

    public static int DecodeFini(long handle) {
        return 0;
    }
}
