/*
 * Gives static access to the audio_convert library: init takes a sample rate and packed feature
 * flags, processData and endProcessData write into a caller result buffer, and finish is the last
 * call. No handle passes between these calls. A missing library shows as -1 from init and finish
 * but as 0 from the two data methods.
 */
package com.elsavia.base.audio;

import log.AppLogger;

public class AudioConvert {
    public static final int FLAG_CLOSE = 0;
    public static final int FLAG_OPEN = 1;
    public static final int SAMPLERATE_16K = 16000;
    private static boolean mIsloaded = false;

    private static native int nativeEndProcess(byte[] resultBuffer, int resultSize);

    private static native int nativeFinish();

    private static native int nativeInit(int samplerate, int highflag, int cutflag, int nosieflag);

    private static native int nativeProcess(byte[] data, int size, byte[] resultBuffer, int resultSize);

    public static boolean isJniLoaded() {
        return mIsloaded;
    }

    // flag packs three switches into bits 0x100, 0x10 and 0x1
    public static int init(int samplerate, int flag) {
        // Worked example: flag 0x111 (273) sets highflag, cutflag and nosieflag, flag 17 sets only
        // cutflag and nosieflag, and bits outside 0x100, 0x10 and 0x1 are ignored.
        if (mIsloaded) {
            boolean nosieflag = false;
            boolean cutflag = (flag & 16) == 16;
            boolean highflag = (flag & 256) == 256;
            if ((flag & 1) == 1) {
                nosieflag = true;
            }
            // The switches reach native code as 1 or 0 in the order high, cut, noise, which is the
            // order of their bits from highest to lowest.
            return nativeInit(samplerate, highflag ? 1 : 0, cutflag ? 1 : 0, nosieflag ? 1 : 0);
        }
        // -1 here, unlike the 0 from processData, marks the missing library.
        return -1;
    }

    public static int processData(byte[] data, int size, byte[] resultBuffer, int resultSize) {
        if (mIsloaded) {
            return nativeProcess(data, size, resultBuffer, resultSize);
        }
        return 0;
    }

    public static int endProcessData(byte[] resultBuffer, int resultSize) {
        if (mIsloaded) {
            return nativeEndProcess(resultBuffer, resultSize);
        }
        return 0;
    }

    public static int finish() {
        if (mIsloaded) {
            return nativeFinish();
        }
        // Same -1 convention as init for a missing library.
        return -1;
    }

    static {
        try {
            System.loadLibrary("audio_convert");
            mIsloaded = true;
        } catch (UnsatisfiedLinkError ex) {
            AppLogger.error("Record", "", ex);
        }
    }
}
