package com.iflytek.msc;

/**
 * Stand-in for the native Speex codec (JNI library) that the maker ships with its speech SDK and
 * that cannot be had here. Handles are plain counters. Encode does not compress: it yields, for
 * every 20 ms frame of 16 kHz PCM (640 bytes), one zero-filled frame of the size real Speex gives
 * at that quality (61 bytes, 107 at quality 10), so file sizes and durations come out right;
 * Decode yields silence of the requested output size.
 */
public class JniSpeex {
    private static long nextHandle = 1;

    public static synchronized long EncodeInit(int mode) {
        return nextHandle++;
    }

    public static int Encode(long handle, byte[] data, int length, int maxLength, short quality, byte[] out) {
        int frame = quality == 10 ? 107 : 61;
        int n = Math.min((length / 640) * frame, Math.min(maxLength, out.length));
        java.util.Arrays.fill(out, 0, n, (byte) 0);
        return n;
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
