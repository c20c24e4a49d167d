/*
 * Installs a process-wide handler for uncaught exceptions. init saves whatever default handler was
 * already registered and puts this singleton in its place. After that, each uncaught throwable is
 * logged and the app is exited through ActivityStack.
 */
package com.elsavia.tjapp.utils;

import android.content.Context;

import log.AppLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 未捕获异常处理类，发生未捕获异常时记录日志并退出应用
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    // 应用上下文
    private Context context;
    // 程序默认的异常处理Handler
    private Thread.UncaughtExceptionHandler defaultHandler;
    // 需要处理的Crash信息
    private Map<String, String> extraInfo = new HashMap<String, String>();
    // 当前时间格式对象
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    // 唯一实例对象
    private static CrashHandler INSTANCE = new CrashHandler();

    /**
     * 私有构造函数，保证单例
     */
    private CrashHandler() {

    }

    /**
     * @return the crashHandler instance。
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 注册为默认的未捕获异常处理器
     *
     * @param context
     */
    public void init(Context context) {
        // Must be called before a crash can be handled here. The previous default is read before
        // it is replaced so that it can still be reached.
        this.context = context;
        // 将系统默认的UncaughtExceptionHandler获取到
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置当前对象为默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 未捕获异常发生时调用
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the saved default handler
        // runs only in that case, and only if one existed; every other case is logged and then
        // exits the app.
        if (!handleException(ex) && defaultHandler != null) {
            // 未处理的异常交给系统默认处理器
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // 退出app
            ActivityStack.exitApp();
        }
    }

    /**
     * 记录异常日志
     *
     * @param ex
     * @return 是否已处理
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        AppLogger.error("EXCEPTION", "",ex);
        return true;
    }
}
