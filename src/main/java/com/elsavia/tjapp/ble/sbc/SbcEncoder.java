/*
 * Exposes static native methods backed by the recsbc library, which is loaded when the class
 * initializes.
 */
package com.elsavia.tjapp.ble.sbc;

/**
 * SBC 编解码的 JNI 接口
 */
public class SbcEncoder {

    public native static void init(int nBitRate);

    public native static void setDebug(boolean isDebug);

    public native static void deinit();

    public native static int  decode(byte[] out,int nStart,int nHaveRead,byte[]inShort);

    static {
        // A missing library throws UnsatisfiedLinkError here, so the class cannot be used.
        System.loadLibrary("recsbc");
    }

}
