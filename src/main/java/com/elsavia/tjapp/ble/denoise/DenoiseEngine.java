/*
 * Exposes a native denoising library as static methods. The static block loads that library once,
 * when the class is first used, so it is present before any native method runs.
 */
package com.elsavia.tjapp.ble.denoise;

import android.content.Context;

public class DenoiseEngine {

    static {
        // If the library cannot be found, loading fails here, during class initialization.
        System.loadLibrary("denoise");
    }

    /**
     * 初始化模型
     */
    public static native int init(Context context);

    /**
     * 添加模型文件
     */
    public static native int addResource(byte[] data, int size);

    /**
     * 降噪
     */
    public static native int denoise(float[] in, int frameSize, int streamNo, byte[] out);

    /**
     * 设置debug模式
     */
    public static native void setDebug(boolean isDebug);

    /**
     * 释放内存
     */
    public static native void destroy();
}
