/*
 * Static logging facade gated by one flag that starts off; while it is off, every level method
 * returns 0 and writes nothing. Each level forwards to Android Log with a fixed tag prefix. The
 * error, errorWithThrowable and infoWithThrowable methods also queue the message for one lazily
 * started background thread. That thread drains a blocking deque and appends each record to a
 * per-day file under the app's external files directory. The file work therefore runs off the
 * caller's thread, inside the synchronized writeLogFile.
 */
package sdk.core;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;

@Deprecated
public final class IflyLogger {

    /**
     * Checked at the start of each public logging method and again by writeLogFile when the queue
     * is drained.
     */
    protected static boolean enabled = false;

    public static int debug(String tag, String msg) {
        if (!isEnabled())
            return 0;
        return Log.d("Iflytek " + tag, msg);
    }

    /**
     * Logs to logcat and also queues the same prefixed tag and message for the file writer.
     */
    public static int error(String tag, String msg) {
        if (!isEnabled())
            return 0;
        int ret = Log.e("Iflytek " + tag, msg);
        enqueueLog("Iflytek " + tag, msg);
        return ret;
    }

    /**
     * The file copy gets only the throwable's message added, not its stack trace.
     */
    public static int errorWithThrowable(String tag, String msg, Throwable e) {
        if (!isEnabled())
            return 0;
        int ret = Log.e("Iflytek " + tag, msg, e);
        enqueueLogWithThrowable("Iflytek " + tag, msg, e);
        return ret;
    }

    public static int info(String tag, String msg) {
        if (!isEnabled())
            return 0;
        return Log.i("Iflytek " + tag, msg);
    }

    public static int infoWithThrowable(String tag, String msg, Throwable e) {
        if (!isEnabled())
            return 0;
        int ret = Log.i("Iflytek " + tag, msg, e);
        enqueueLogWithThrowable("Iflytek " + tag, msg, e);
        return ret;
    }

    /**
     * Built on the first write from the external files directory. It ends with a slash so the day
     * file name can be appended directly.
     */
    private static String logDir;
    /**
     * These formatters are created once and reused. SimpleDateFormat is not thread-safe, so they
     * are used only inside the synchronized writeLogFile.
     */
    private static SimpleDateFormat dateTimeFormat;
    private static SimpleDateFormat dayFormat;

    /**
     * Appends one line, made of the timestamp, tag and message, to logDir plus a yyyy_MM_dd.log
     * name, so each day gets its own file.
     */
    public static synchronized void writeLogFile(String tag, String msg) {
        if (!isEnabled())
            return;

        if (logDir == null)
            logDir = PathUtils.getExternalDir() + "/elsavia/log/";
        if (dateTimeFormat == null)
            dateTimeFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        if (dayFormat == null)
            dayFormat = new SimpleDateFormat("yyyy_MM_dd");
        String dateTime = dateTimeFormat.format(new Date());
        String day = dayFormat.format(new Date());

        // Passing false for truncate makes each call append instead of overwriting the day's file.
        appendToFile(logDir + day + ".log", dateTime + " " + tag + " " + msg
                + "\n", false);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Created once by the first enqueueLog and never stopped afterwards.
     */
    private static LogWriterThread logThread;

    public static synchronized void enqueueLog(String tag, String msg) {
        if (!isEnabled())
            return;

        // The lazy start runs under the class lock, so concurrent first calls still create only
        // one thread. running is set before start, so the loop runs from the start.
        if (logThread == null) {
            logThread = new LogWriterThread();
            logThread.running = true;
            logThread.start();
        }
        logThread.enqueue(tag, msg);
    }

    public static synchronized void enqueueLogWithThrowable(String tag,
                                                            String msg, Throwable e) {
        // A null throwable leaves the message unchanged; otherwise two spaces and the throwable's
        // message are appended.
        enqueueLog(tag, (e != null) ? msg + "  " + e.getMessage() : msg);
    }

    private static class LogWriterThread extends Thread implements Runnable {

        private boolean running = false;

        /**
         * With the default unbounded capacity, put does not block, while take blocks the writer
         * until a record arrives.
         */
        private LinkedBlockingDeque<LogRecord> queue = new LinkedBlockingDeque<LogRecord>();

        public void enqueue(String tag, String msg) {
            try {
                queue.put(new LogRecord(tag, msg));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Consumes records in FIFO order. An interrupt during take leaves queueEntry null, the
         * check below skips it, and the loop keeps running.
         */
        @Override
        public void run() {
            while (running) {
                LogRecord queueEntry = null;
                try {
                    queueEntry = queue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (queueEntry != null) {
                    // writeLogFile checks the flag again, so records queued before logging was
                    // disabled are dropped rather than written.
                    writeLogFile(queueEntry.getTag(), queueEntry.getMessage());
                }
            }
        }

    }

    /**
     * Carries one tag and message from the logging caller to the writer thread.
     */
    private static class LogRecord {
        String tag;
        String message;

        public LogRecord(String tag, String message) {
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

    public static void setEnabled(boolean enabled) {
        IflyLogger.enabled = enabled;
    }

    public static int verbose(String tag, String msg) {
        if (!isEnabled())
            return 0;
        return Log.v("Iflytek " + tag, msg);
    }

    public static int warn(String tag, String msg) {
        if (!isEnabled())
            return 0;
        return Log.w("Iflytek " + tag, msg);
    }

    /**
     * Creates any missing parent directories and the file, optionally truncates it, and writes the
     * UTF-8 bytes at the end. Returns the new file length, or 0 on any IOException.
     */
    private static int appendToFile(String pathFileName, String content,
                                    boolean truncate) {
        RandomAccessFile file = null;
        int ret;
        try {
            File f = new File(pathFileName);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
            file = new RandomAccessFile(f, "rw");
            if (truncate) {
                file.setLength(0);
            }
            // Seeking to the current length turns the write into an append.
            file.seek(file.length());
            file.write(content.getBytes("utf-8"));
            ret = (int) file.length();
        } catch (IOException e) {
            return 0;
        } finally {
            // The file is closed on every path, including the early return in the catch.
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

}
