/*
 * Wraps the audio_speed library around an int handler: init creates it, and setParam, processData
 * and uninit take it back. Each of those three checks the load flag first, then refuses handler 0
 * with a debug log, and returns 0 in both cases. Since init also returns 0 when the library is
 * missing, a failed init gives a handler that the later calls refuse before any native call.
 */
package com.elsavia.base.audio;

import log.AppLogger;

public class AudioSpeed {
    private static final String TAG = "Record_AudioSpeed";
    private static boolean mIsloaded = false;

    private static native int nativeInit();

    private static native int nativeProcess(int handler, byte[] amrData, int readSize, byte[] out, int outSize);

    private static native int nativeSetParam(int handler, int iRate, int outChannel, float times);

    private static native int nativeUninit(int handler);

    public static boolean isJniLoaded() {
        return mIsloaded;
    }

    private static void logHandlerError() {
        AppLogger.debug(TAG, "handler error == 0");
    }

    private static void logJniError() {
        AppLogger.debug(TAG, "JNI load error");
    }

    public static int init() {
        // The 0 returned here is the same value the other methods treat as an invalid handler.
        if (!mIsloaded) {
            logJniError();
            return 0;
        }
        return nativeInit();
    }

    public static int processData(int handler, byte[] amrData, int readSize, byte[] out, int outSize) {
        if (!mIsloaded) {
            logJniError();
        } else if (handler != 0) {
            return nativeProcess(handler, amrData, readSize, out, outSize);
        } else {
            logHandlerError();
        }
        // One 0 covers both a missing library and a zero handler; only the debug log tells them
        // apart.
        return 0;
    }

    public static int setParam(int handler, int iRate, int outChannel, float times) {
        if (!mIsloaded) {
            logJniError();
        } else if (handler != 0) {
            return nativeSetParam(handler, iRate, outChannel, times);
        } else {
            logHandlerError();
        }
        return 0;
    }

    public static int uninit(int handler) {
        if (!mIsloaded) {
            logJniError();
        } else if (handler != 0) {
            // After the library is known loaded, a non-zero handler is passed on as is; this
            // wrapper does not reset or track it.
            return nativeUninit(handler);
        } else {
            logHandlerError();
        }
        return 0;
    }

    static {
        // On failure the error is logged under TAG and mIsloaded stays false.
        try {
            System.loadLibrary("audio_speed");
            mIsloaded = true;
        } catch (UnsatisfiedLinkError ex) {
            AppLogger.error(TAG, "", ex);
        }
    }
}
