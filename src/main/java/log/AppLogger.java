/*
 * Wraps android.util.Log behind a static enabled flag and adds a background writer that appends
 * some messages to a daily file. While the flag is false, every logging method does nothing and
 * returns 0. Otherwise it prefixes the tag with "Acme " and returns Log's result. error with a tag
 * and a message also calls enqueue, which starts one writer thread on first use. That thread takes
 * entries from a blocking queue and passes each to writeLogFile, which builds the dated path and
 * appends through writeFile.
 */
package log;

import android.util.Log;

import com.elsavia.tjapp.utils.system.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * @desc: Logger输出工具类
 */
public final class AppLogger {
    /**
     * Starts false; every logging and file method here checks it before doing anything.
     */
    protected static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    private static SimpleDateFormat timeFormat;

    private static SimpleDateFormat dateFormat;

    static private AsyncWriter writer;


    private static String logDir;

    public static int debug(String tag, String msg) {
        return isEnabled() ? Log.d("Acme " + tag, msg) : 0;
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return isEnabled() ? Log.d("Acme " + tag, msg, tr) : 0;
    }

    public static int info(String tag, String msg) {
        return isEnabled() ? Log.i("Acme " + tag, msg) : 0;
    }

    public static int info(String tag, String msg, Throwable tr) {
        return isEnabled() ? Log.i("Acme " + tag, msg, tr) : 0;
    }

    public static int verbose(String tag, String msg) {
        return isEnabled() ? Log.v("Acme " + tag, msg) : 0;
    }

    public static int warn(String tag, String msg) {
        return isEnabled() ? Log.w("Acme " + tag, msg) : 0;
    }

    public static int warn(String tag, String msg, Throwable tr) {
        if (isEnabled()) {
            int r = Log.w("Acme " + tag, msg, tr);
            AppLogger.logThrowable("Acme " + tag, msg, tr);
            return r;
        }
        return 0;
    }

    /**
     * Of the logging methods, only this one passes the message on to enqueue for the file. The
     * throwable variants call logThrowable instead.
     */
    public static int error(String tag, String msg) {
        if (isEnabled()) {
            int r = Log.e("Acme " + tag, msg);
            AppLogger.enqueue("Acme " + tag, msg);
            return r;
        }
        return 0;
    }

    public static int error(String tag, String msg, Throwable tr) {
        if (isEnabled()) {
            int r = Log.e("Acme " + tag, msg, tr);
            AppLogger.logThrowable("Acme " + tag, msg, tr);
            return r;
        }
        return 0;
    }

    /**
     * Logs a caught exception; same as error with a throwable.
     */
    public static int exception(String tag, String msg, Throwable tr) {
        return error(tag, msg, tr);
    }

    /**
     * Tag and message pair carried through the writer's queue.
     */
    private static class LogEntry {
        String tag;
        String message;

        public LogEntry(String tag, String message) {
            super();
            this.tag = tag;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public String getTag() {
            return tag;
        }

    }

    static public synchronized void logThrowable(String tag, String msg, Throwable tr) {
    }

    /**
     * Synchronized so that concurrent first calls create and start just one writer. writeLogFile
     * checks the flag again, so entries still queued when logging is turned off are dropped.
     */
    static public synchronized void enqueue(String tag, String message) {
        if (!isEnabled())
            return;
        if (writer == null) {
            writer = new AsyncWriter();
            writer.setRunning(true);
            writer.start();
        }
        writer.add(tag, message);
    }

    /**
     * Consumer thread: add puts entries on an unbounded deque, and run takes them off in order.
     */
    static private class AsyncWriter extends Thread {
        private LinkedBlockingDeque<LogEntry> queue;
        private boolean running = false;

        public AsyncWriter() {
            super();
            queue = new LinkedBlockingDeque<LogEntry>();
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        public void add(String tag, String message) {
            try {
                queue.put(new LogEntry(tag, message));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void run() {
            while (running) {
                LogEntry logEntry = null;
                try {
                    // Blocks until an entry arrives. An interrupt only prints the stack trace, and
                    // the loop skips the null entry and waits again.
                    logEntry = queue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (logEntry == null)
                    continue;
                AppLogger.writeLogFile(logEntry.getTag(), logEntry.getMessage());
            }
        }
    }

    /**
     * Sets the log directory under the cache path and both formats on first use. It then appends
     * one line of time, tag and message to a file named from the current day as yyyy_MM_dd.log, so
     * each day gets its own file. Being synchronized also keeps the shared SimpleDateFormat
     * instances from being used by two threads at once.
     */
    static public synchronized void writeLogFile(String tag, String messsage) {
        if (!isEnabled())
            return;
        if (logDir == null) {
            logDir = StorageUtils.getCachePath() + "/acmerec/log/";
        }
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        }
        String timeStr = timeFormat.format(new Date());
        AppLogger.writeFile(logDir + dateFormat.format(new Date()) + ".log", timeStr + " " + tag + " " + messsage + "\n", false);
    }

    /**
     * Appends the text plus a newline. If the file then exceeds 10 MiB (10,485,760 bytes), it is
     * truncated and rewritten holding only this text, without the newline. A failed write returns
     * 0, so a failure never triggers the reset.
     */
    static public synchronized void appendCapped(String filename, String text) {
        if (!isEnabled())
            return;
        int result = AppLogger.writeFile(filename, text + "\n", false);
        if (result > 1024 * 1024 * 10) {
            AppLogger.writeFile(filename, text, true);
        }
    }

    /**
     * Creates missing parent directories and the file, opens it read-write and truncates it when
     * resetFile is true. It then appends the UTF-8 bytes at the end. Returns the file's length in
     * bytes after the write, cast to int, or 0 when an IOException occurs.
     */
    private static int writeFile(String fileName, String str, boolean resetFile) {
        int length = 0;
        RandomAccessFile raf = null;
        try {
            File file = new File(fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            raf = new RandomAccessFile(file, "rw");
            if (resetFile) {
                raf.setLength(0);
            }
            raf.seek(raf.length());
            raf.write(str.getBytes("utf-8"));
            length = (int) raf.length();
        } catch (IOException e) {
            // 写入失败时返回0
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return length;
    }

}
