/*
 * Gives static access to the audio_rb_v2 library with no handle: init takes a channel count and
 * source and target sample rates, convert and fft write into a caller result buffer, setParam and
 * getParam exchange values by int key, and unInit is the final call. When the library did not
 * load, the int methods return 0 and the void ones do nothing.
 */
package com.elsavia.base.audio;

import log.AppLogger;

public class Resample {
    public static final int KEY_APP_SIGNATURE = 256;
    /**
     * Set once by the static initializer; every method reads it before any native call.
     */
    private static boolean mIsloaded = false;

    private static native int nativeFft(byte[] data, int size, byte[] resultBuffer);

    private static native int nativeGetParam(int key);

    private static native int nativeInit(int channels, int fromSampleRate, int dstSampleRaste);

    private static native int nativeResample(byte[] data, int size, byte[] resultBuffer);

    private static native int nativeSetParam(int key, String value);

    private static native int nativeUnInit();

    public static boolean isJniLoaded() {
        return mIsloaded;
    }

    public static int init(int channels, int fromSampleRate, int dstSampleRaste) {
        if (mIsloaded) {
            return nativeInit(channels, fromSampleRate, dstSampleRaste);
        }
        return 0;
    }

    public static int convert(byte[] data, int size, byte[] resultBuffer) {
        if (mIsloaded) {
            return nativeResample(data, size, resultBuffer);
        }
        return 0;
    }

    public static int fft(byte[] data, int size, byte[] resultBuffer) {
        if (mIsloaded) {
            return nativeFft(data, size, resultBuffer);
        }
        return 0;
    }

    /**
     * Being void, this reports neither a missing library nor a native result.
     */
    public static void unInit() {
        if (mIsloaded) {
            nativeUnInit();
        }
    }

    /**
     * The native int result is discarded, so a failed set is silent.
     */
    public static void setParam(int key, String value) {
        if (mIsloaded) {
            nativeSetParam(key, value);
        }
    }

    /**
     * A 0 may mean a missing library or a native 0; isJniLoaded separates them.
     */
    public static int getParam(int key) {
        if (mIsloaded) {
            return nativeGetParam(key);
        }
        return 0;
    }

    static {
        // Load failure is logged under "Record" and leaves the wrappers inert.
        try {
            System.loadLibrary("audio_rb_v2");
            mIsloaded = true;
        } catch (UnsatisfiedLinkError ex) {
            AppLogger.error("Record", "", ex);
        }
    }
}
