/*
 * Does the same job as the codec wrapper in AmrNbCodec but loads amrwb_rb, with the same static
 * methods and the same rules. Handles come from initDecode or initEncode, pass through decode or
 * encode together with offsets into caller arrays, and go back through dinitDecode or dinitEncode.
 * When the library is absent, each method returns 0 and calls no native code, so check isJniLoaded
 * before reading meaning into a 0.
 */
package com.elsavia.base.audio;

import log.AppLogger;

public class AmrWbCodec {
    /**
     * Becomes true only after System.loadLibrary succeeds in the static block.
     */
    private static boolean mIsloaded = false;

    private static native int nativeDecode(int handle, byte[] in, int inOffset, byte[] out, int outOffset);

    private static native int nativeDinitDecode(int handle);

    private static native int nativeDinitEncode(int handle);

    private static native int nativeEncode(int handle, byte[] in, int inOffset, byte[] out, int outOffset);

    private static native int nativeInitDecode();

    private static native int nativeInitEncode(int bitRate);

    public static boolean isJniLoaded() {
        return mIsloaded;
    }

    public static int initDecode() {
        if (mIsloaded) {
            return nativeInitDecode();
        }
        return 0;
    }

    public static int decode(int handle, byte[] in, int inOffset, byte[] out, int outOffset) {
        if (mIsloaded) {
            return nativeDecode(handle, in, inOffset, out, outOffset);
        }
        return 0;
    }

    /**
     * Returns 0 whatever nativeDinitDecode reports, because that result is not kept.
     */
    public static int dinitDecode(int handle) {
        if (mIsloaded) {
            nativeDinitDecode(handle);
        }
        return 0;
    }

    public static int initEncode(int bitRate) {
        if (mIsloaded) {
            return nativeInitEncode(bitRate);
        }
        return 0;
    }

    public static int encode(int handle, byte[] in, int inOffset, byte[] out, int outOffset) {
        if (mIsloaded) {
            return nativeEncode(handle, in, inOffset, out, outOffset);
        }
        return 0;
    }

    /**
     * Returns 0 whatever nativeDinitEncode reports, because that result is not kept.
     */
    public static int dinitEncode(int handle) {
        if (mIsloaded) {
            nativeDinitEncode(handle);
        }
        return 0;
    }

    static {
        // UnsatisfiedLinkError is caught and logged, leaving mIsloaded false so the wrappers skip
        // native calls.
        try {
            System.loadLibrary("amrwb_rb");
            mIsloaded = true;
        } catch (UnsatisfiedLinkError ex) {
            AppLogger.error("", "", ex);
        }
    }
}
