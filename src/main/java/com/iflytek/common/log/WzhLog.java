/*
 * Wraps android.util.Log so each message is prefixed with its caller's class, method, file and
 * line. It can also queue non-verbose messages to be written to size-limited files under the app's
 * external files directory. Every public level method returns 0 without logging unless
 * mLoggingEnabled is set, and queuing for the file also needs mLoggingToFileEnabled. Queued
 * entries are drained by a single, lazily started, low-priority LogThread, which appends them
 * through innerSaveLog. All the synchronized static methods share the WzhLog.class lock, which
 * also guards the shared date formatters.
 */
package com.iflytek.common.log;

import android.util.Log;

import com.iflytek.common.app.AppGlobal;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 日志工具类
 */
public final class WzhLog {
    /**
     * Rotation threshold: 10 * 1024 * 1024 = 10485760 bytes. Once the chosen log file is larger
     * than this, getLogFile starts a new one.
     */
    private static final int MAX_FILE_SIZE = 10 * 1024 * 1024;
    private final static String SDK_LOG = "tjapp.log";
    private static SimpleDateFormat mDateFormat;
    private static SimpleDateFormat mFileDate;
    /**
     * Concatenated directly between the external files path and the file name, so it must start
     * and end with a slash.
     */
    protected static final String LOG_DIR = "/elsavia/log_wzh/";
    private static String mFilePath = "";

    /**
     * Master switch. Every public level method checks it, and so do saveLog and innerSaveLog.
     */
    protected static boolean mLoggingEnabled;

    /**
     * Second switch, which the public level methods check before queuing a message for the file.
     */
    protected static boolean mLoggingToFileEnabled;

    private static String buildMessage(String msg) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String caller;
        // The caller of the public logging method sits four frames up.
        if (trace == null || trace.length < 5) {
            return msg;
        } else {
            StackTraceElement caller1 = trace[4];
            caller = String.format(Locale.US, "%s.%s(%s:%d) %s",
                    caller1.getClassName().substring(caller1.getClassName().lastIndexOf(".") + 1),
                    caller1.getMethodName(),
                    caller1.getFileName(),
                    caller1.getLineNumber(),
                    msg);

        }
        return caller;
    }

    public static void setDebugLogging() {
        mLoggingEnabled = true;
    }

    /**
     * Also controls file output, because saveLog and innerSaveLog read this same flag through
     * isDebugLogging.
     */
    public static void setDebugable(boolean isDebugable) {
        mLoggingEnabled = isDebugable;
    }




    /**
     * Returns what Log.v returns, or 0 when logging is off. saveLog discards level "v", so verbose
     * lines only ever reach logcat.
     */
    public static int v(String tag, String msg) {
        if (!mLoggingEnabled) {
            return 0;
        }
        msg = buildMessage(msg);
        int v = Log.v(tag, msg);
        if (mLoggingToFileEnabled) {
            saveLog(System.currentTimeMillis(), "v", tag, msg);
        }
        return v;
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (!mLoggingEnabled) {
            return 0;
        }
        msg = buildMessage(msg);
        int v = Log.v(tag, msg, tr);
        if (mLoggingEnabled) {
            saveLog(System.currentTimeMillis(), "v", tag, msg, tr);
        }
        return v;
    }

    public static int d(String tag, String msg) {
        if (!mLoggingEnabled) {
            return 0;
        }
        msg = buildMessage(msg);
        int v = Log.d(tag, msg);
        if (mLoggingToFileEnabled) {
            saveLog(System.currentTimeMillis(), "d", tag, msg);
        }
        return v;
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (!mLoggingEnabled) {
            return 0;
        }
        msg = buildMessage(msg);
        int v = Log.d(tag, msg, tr);
        if (mLoggingToFileEnabled) {
            saveLog(System.currentTimeMillis(), "d", tag, msg, tr);
        }
        return v;
    }

    public static int i(String tag, String msg) {

        if (!mLoggingEnabled) {
            return 0;
        }

        msg = buildMessage(msg);
        int v = Log.i(tag, msg);
        if (mLoggingToFileEnabled) {
            saveLog(System.currentTimeMillis(), "i", tag, msg);
        }
        return v;
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (!mLoggingEnabled) {
            return 0;
        }
        msg = buildMessage(msg);
        int v = Log.i(tag, msg, tr);
        if (mLoggingToFileEnabled) {
            saveLog(System.currentTimeMillis(), "i", tag, msg, tr);
        }
        return v;
    }

    public static int w(String tag, String msg) {
        if (!mLoggingEnabled) {
            return 0;
        }
        msg = buildMessage(msg);
        int v = Log.w(tag, msg);
        if (mLoggingToFileEnabled) {
            saveLog(System.currentTimeMillis(), "w", tag, msg);
        }
        return v;
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (!mLoggingEnabled) {
            return 0;
        }
        msg = buildMessage(msg);
        int v = Log.w(tag, msg, tr);
        if (mLoggingToFileEnabled) {
            saveLog(System.currentTimeMillis(), "w", tag, msg, tr);
        }
        return v;
    }

    /**
     * Both the logcat line and the queued file line carry the caller prefix added by buildMessage,
     * not the raw msg.
     */
    public static int e(String tag, String msg) {
        if (!mLoggingEnabled) {
            return 0;
        }
        msg = buildMessage(msg);
        int v = Log.e(tag, msg);
        if (mLoggingToFileEnabled) {
            saveLog(System.currentTimeMillis(), "e", tag, msg);
        }

        return v;
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (!mLoggingEnabled) {
            return 0;
        }
        msg = buildMessage(msg);
        int v = Log.e(tag, msg, tr);
        if (mLoggingToFileEnabled) {
            saveLog(System.currentTimeMillis(), "e", tag, msg, tr);

        }
        return v;
    }

    /**
     * Folds the throwable into the text as two spaces plus its message, so no stack trace reaches
     * the file. A null message appends the text "null". It then re-enters the four-argument
     * saveLog under the same class lock.
     */
    public synchronized static void saveLog(long time, String logLevel, String tag, String log, Throwable t) {
        if (t != null) {
            log += "  " + t.getMessage();
        }
        //不输出log 优先级小于DEBUG
        saveLog(time, logLevel, tag, log);

    }

    /**
     * Appends content as UTF-8 at the end of filename, creating missing parent directories and the
     * file itself. Passing overwrite=true truncates the file first. Returns the file length after
     * writing, cast to int, or 0 after an IOException.
     */
    private static int writeString(String filename, String content, boolean overwrite) {
        File f = null;
        RandomAccessFile raf = null;
        try {
            f = new File(filename);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
            raf = new RandomAccessFile(f, "rw");
            if (overwrite) {
                raf.setLength(0L);
            }
            long pos = raf.length();
            raf.seek(pos);
            raf.write(content.getBytes("utf-8"));
            return (int) raf.length();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return 0;
    }

    /**
     * Held under the class lock, so at most one LogThread is ever created and started even when
     * several threads log at once. Later calls only enqueue.
     */
    public synchronized static void saveLog(long time, String logLevel, String tag, String log) {
        if (!isDebugLogging()) {
            return;
        }
        if ("v".equals(logLevel)) {
            return;
        }

        if (logThread == null) {
            logThread = new LogThread();
            logThread.setStart(true);
            logThread.setPriority(Thread.MIN_PRIORITY);
            logThread.start();
        }

        logThread.putLog(time, logLevel, tag, log);

    }
  /**
   * Carries one line from the logging thread to LogThread. innerSaveLog reads its fields directly
   * rather than through the getters.
   */
  private static class LogEntity {
    long logTime;
    String logLevel;
    String tag;
    String log;

    public LogEntity(long logTime, String level, String tag, String log) {
      this.logTime = logTime;
      this.logLevel = level;
      this.tag = tag;
      this.log = log;
    }

    public String getLog() {
      return log;
    }

    public String getLogLevel() {
      return logLevel;
    }

    public long getLogTime() {
      return logTime;
    }

    public String getTag() {
      return tag;
    }

    public void setLog(String param) {
      this.log = param;
    }

    public void setLogLevel(String param) {
      this.logLevel = param;
    }

    public void setLogTime(long param) {
      this.logTime = param;
    }

    public void setTag(String param) {
      this.tag = param;
    }
  }


  /**
   * Both formatters are shared statics. They are used only inside getLogFile and innerSaveLog,
   * which are static synchronized and so run one at a time on WzhLog.class.
   */
  private static SimpleDateFormat SDF_FILE = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
  private static SimpleDateFormat SDF_LOG = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
  /**
   * Created lazily by saveLog under the class lock and never replaced afterwards.
   */
  private static LogThread logThread;
  private static String mLogPath;
  /**
   * The single consumer of the unbounded deque. isStart must be set to true before start();
   * otherwise run returns at once.
   */
  private static class LogThread extends Thread implements Runnable {
    private LinkedBlockingDeque<LogEntity> logQueue = new LinkedBlockingDeque<>();
    private boolean isStart = false;

    public LogThread() {
    }

    public boolean isStart() {
      return isStart;
    }

    /**
     * put on an unbounded LinkedBlockingDeque does not block, so callers return as soon as the
     * entry is queued.
     */
    public void putLog(long time, String level, String tag, String log) {
      try {
        logQueue.put(new LogEntity(time, level, tag, log));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void run() {
      // take() blocks while the queue is empty. An interrupt leaves logEntity null, the null check
      // skips it, and the loop waits again.
      while (isStart) {
        LogEntity logEntity = null;
        try {
          logEntity = logQueue.take();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        if (logEntity != null) {
          innerSaveLog(logEntity);
        }
      }
    }

    public void setStart(boolean param) {
      this.isStart = param;
    }
  }


  /**
   * The directory path is resolved once from the Application through reflection and cached in
   * mLogPath. With an empty directory, it returns a new file named by the current time in
   * SDF_FILE's pattern plus ".log". Otherwise it reuses the last entry returned by listFiles,
   * unless that entry exceeds MAX_FILE_SIZE, in which case it returns a new time-named file. The
   * file is not created here; writeString creates it.
   */
  private static synchronized File getLogFile() {
      if (mLogPath == null) {
        mLogPath = AppGlobal.getApplicationUsingReflection().getExternalFilesDir("").getAbsolutePath() +
                LOG_DIR;
      }
      File f = new File(mLogPath);
      if (!f.exists()) {
          f.mkdirs();
      }
      File[] files = f.listFiles();
      if (files == null || files.length == 0) {
          f = new File(mLogPath + SDF_FILE.format(new Date()) + ".log");
      } else {
          f = files[files.length - 1];
          if (f.length() > MAX_FILE_SIZE) {
              f = new File(mLogPath + SDF_FILE.format(new Date()) + ".log");
          }
      }

      return f;
    }

  /**
   * Runs on LogThread and checks the master switch again, so entries still queued after logging is
   * turned off are dropped. Each line is the SDF_LOG timestamp, a space, level/tag, ": " and the
   * message. For example, level e, tag Net and message failed give "<timestamp> e/Net: failed".
   * Lines are always appended, never overwritten.
   */
  public static synchronized void innerSaveLog(LogEntity log) {
    if (!isDebugLogging()) {
      return;
    }
    if (log == null) {
      return;
    }
    String time ;

    time = SDF_LOG.format(new Date(log.logTime));
    writeString(getLogFile().getPath(), time+" "+log.logLevel+"/"+log.tag+": " + log.log + "\n", false);
  }

  public static boolean isDebugLogging() {
    return mLoggingEnabled;
  }
  }
