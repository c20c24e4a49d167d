/*
 * Keeps the Application as a process-wide Context and puts a crash hook in front of the existing
 * default uncaught-exception handler. The hook prints the throwable's stack trace into a file
 * under StorageHelper's exit-log directory, then passes the crash on to the handler that was
 * installed before it. appInstance must run first: until it does, globalContext() returns null and
 * no hook is installed.
 */
package com.iflytek.common.app;

import android.app.Application;
import android.content.Context;

import com.iflytek.common.date.DateFormatUtils;
import com.iflytek.common.storage.StorageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class GlobalContext {
  private static Context context;

    public static void appInstance(Application application) {
        context = application;
        // Captured before it is replaced, so the new handler can chain to it at the end.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                StringBuffer sb = new StringBuffer();
                StackTraceElement[] stackTrace = throwable.getStackTrace();
                for (StackTraceElement stackTraceElement : stackTrace) {
                    sb.append(stackTraceElement.getClassName());
                    sb.append(":");
                    sb.append(stackTraceElement.getMethodName());
                    sb.append(stackTraceElement.toString());
                    sb.append("\r\n");
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();  //字节数组输出流
                PrintStream ps = new PrintStream(baos);  //将捕获内容转化为流
                throwable.printStackTrace(ps);        //向流中输入内容
                // The file name is "exit_" followed by DateFormatUtils' timestamp, which has
                // one-second resolution. Two crashes within the same second map to the same name,
                // and FileOutputStream truncates the earlier file.
                File outLogDir = new File(StorageHelper.getExitLogDir(context) + File.separatorChar + "exit_" + DateFormatUtils.getDateOfFormatOne());
                FileOutputStream errOut = null;
                try {
                    errOut = new FileOutputStream(outLogDir);
                    baos.writeTo(errOut);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (errOut != null) {
                        try {
                            errOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Runs only after the log file is closed, so the trace is on disk before the
                // previous handler takes over.
                uncaughtExceptionHandler.uncaughtException(thread, throwable);
            }
        });

    }

    public static Context globalContext() {
        return context;
    }
}
