package com.elsavia.ztapp.unified.common.utils;

import android.util.Log;

/**
 * 统一登录模块的日志工具。
 * <p>
 * 使用 Android 原生 {@link Log} API 输出到 logcat，tag 统一带有固定前缀。
 * 日志开关关闭时不输出并返回 0。
 */
public final class UnifiedLog {

    /**
     * 日志输出开关，默认关闭。
     */
    private static boolean debugEnabled;

    /**
     * 输出 Debug 级别日志。
     *
     * @param tag 类名标记
     * @param msg 日志内容
     */
    public static int logDebug(String tag, String msg) {
        // Each tag gets the same prefix, e.g. tag "Foo" logs as "Acme Unified Foo". When disabled,
        // Log is never called and 0 is returned.
        return debugEnabled ? Log.d(("Acme Unified " + tag), msg) : 0;
    }

    /**
     * 输出 Error 级别日志。
     *
     * @param tag 类名标记
     * @param msg 日志内容
     */
    public static int logError(String tag, String msg) {
        return debugEnabled ? Log.e(("Acme Unified " + tag), msg) : 0;
    }

    /**
     * 输出 Info 级别日志。
     *
     * @param tag 类名标记
     * @param msg 日志内容
     */
    public static int logInfo(String tag, String msg) {
        return debugEnabled ? Log.i(("Acme Unified " + tag), msg) : 0;
    }
}
