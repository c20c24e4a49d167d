/*
 * Static debug logger: each level method, only while mLoggingEnabled is set, sends the message to
 * Android's Log with the class prefix added to the tag, and also appends it to sdk.log in the
 * app's elsavia/log directory. Every file write goes through the synchronized saveLog, which
 * lazily resolves the path and date format on first use. Writing opens and closes the file each
 * time. When a write leaves the file above MAX_FILE_SIZE, the file is emptied and the same line is
 * written again, so it restarts at that line.
 */
package com.elsavia.msc.business.log;

import android.util.Log;

import com.elsavia.msc.business.utils.SDCardHelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 语音调试日志管理工具.
 */
@Deprecated
public class MscLogging {
    /**
     * Starts false; while it stays false every level method returns 0 and touches neither Log nor
     * the file.
     */
    protected static boolean mLoggingEnabled = false;

    private static SimpleDateFormat mDateFormat;
    private static String mLogPath;
    private static final String SDK_LOG = "sdk.log";
    private static final String TAG = "MscIflytek ";
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private static final int MAX_FILE_SIZE = 10 * 1024 * 1024;
    protected static final String LOG_DIR = "/elsavia/log/";

    /**
     * Returns Log.d's result when enabled and 0 otherwise; the same prefixed tag goes to both Log
     * and the file, so the two outputs match.
     */
    public static int d(String tag, String s) {
        int retval = 0;

        if (mLoggingEnabled) {
            retval = Log.d(TAG + tag, s);
            saveLog(TAG + tag, s);
        }
        return retval;
    }

    public static int d(String tag, String s, Throwable tr) {
        int retval = 0;
        if (mLoggingEnabled) {
            retval = Log.d(TAG + tag, s, tr);
            saveLog(TAG + tag, s, tr);
        }
        return retval;
    }

    public static int e(String tag, String s) {
        int retval = 0;

        if (mLoggingEnabled) {
            retval = Log.e(TAG + tag, s);
            saveLog(TAG + tag, s);
        }
        return retval;
    }

    public static int e(String tag, String s, Throwable tr) {
        int retval = 0;

        if (mLoggingEnabled) {
            retval = Log.e(TAG + tag, s, tr);
            saveLog(TAG + tag, s, tr);
        }
        return retval;
    }

    public static int i(String tag, String s) {
        int retval = 0;
        if (mLoggingEnabled) {
            retval = Log.i(TAG + tag, s);

            saveLog(TAG + tag, s);
        }
        return retval;
    }

    public static int i(String tag, String s, Throwable tr) {
        int retval = 0;
        if (mLoggingEnabled) {
            retval = Log.i(TAG + tag, s, tr);
            saveLog(TAG + tag, s, tr);
        }
        return retval;
    }

    public static boolean isDebugLogging() {
        return mLoggingEnabled;
    }

    /**
     * Only the throwable's message is appended, after two spaces, not its stack trace; a null
     * message appears as the text "null".
     */
    public static synchronized void saveLog(String tag, String msg, Throwable tr) {
        String message = msg;
        if (null != tr) {
            message += "  " + tr.getMessage();
        }
        saveLog(tag, message);
    }

    private static void setDebugLogging(boolean enable) {
        mLoggingEnabled = enable;
    }

    public static int v(String tag, String s) {
        int retval = 0;
        if (mLoggingEnabled) {
            retval = Log.v(TAG + tag, s);
            saveLog(TAG + tag, s);
        }
        return retval;
    }

    public static int v(String tag, String s, Throwable tr) {
        int retval = 0;
        if (mLoggingEnabled) {
            retval = Log.v(TAG + tag, s, tr);
            saveLog(TAG + tag, s, tr);
        }
        return retval;
    }

    public static int w(String tag, String s) {
        int retval = 0;
        if (mLoggingEnabled) {
            retval = Log.w(TAG + tag, s);
            saveLog(TAG + tag, s);
        }
        return retval;
    }

    public static int w(String tag, String s, Throwable tr) {
        int retval = 0;
        if (mLoggingEnabled) {
            retval = Log.w(TAG + tag, s, tr);
            saveLog(TAG + tag, s, tr);
        }
        return retval;
    }

    /**
     * Creates missing parent directories and the file, empties it when deletePre is true, and then
     * appends at the end. It returns the file length after the write, or 0 if an IOException
     * occurs before that point.
     */
    private static int writeString(String logName, String content, boolean deletePre) {
        int fileSize = 0;
        RandomAccessFile file = null;
        try {
            file = null;
            File logFile = new File(logName);
            if (!logFile.getParentFile().exists()) {
                logFile.getParentFile().mkdirs();
            }
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            file = new RandomAccessFile(logFile, "rw");// 读写形式创建文件
            if (deletePre) {
                file.setLength(0);
            }
            file.seek(file.length());// 指针位移到文件尾
            file.write(content.getBytes("utf-8"));
            // Read after the write, so the size includes the line just added.
            fileSize = (int) file.length();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file = null;
            }
        }
        return fileSize;
    }

    public static synchronized void saveLog(String tag, String msg) {
        if (!isDebugLogging()) {
            return;
        }
        if (null == mLogPath) {
            // Resolves to <app dir>/elsavia/log/, and the file is sdk.log.
            mLogPath = SDCardHelper.getAppFilePath() + LOG_DIR;
        }
        if (null == mDateFormat) {
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        }

        String time = mDateFormat.format(new Date());
        String logFile = mLogPath + SDK_LOG;

        String prefix = time + " ";
        // Line layout: time, space, prefixed tag, space, message, newline.
        String content = prefix + tag + " " + msg + "\n";
        int fileSize = writeString(logFile, content, false);
        // Example: the file holds 10,485,700 bytes and a 100-byte line is appended, giving
        // 10,485,800, which is above the limit; the second call empties the file and writes only
        // that line, so the file drops to 100 bytes.
        if (fileSize > MAX_FILE_SIZE) {
            fileSize = writeString(logFile, content, true);
        }
    }
}
