/*
 * Keeps one lazily created, process-wide instance. It is built under a class lock with a second
 * null check, so concurrent first callers share one object, and the volatile field makes the
 * finished instance visible to other threads.
 */
package app.cleanup;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 自动日志记录器
 */
public class AutoLogger {
    private static volatile AutoLogger instance;
    private LinkedBlockingQueue<String> pending = new LinkedBlockingQueue<>();
    String tag = "autolog";
    boolean enabled = false;

    private AutoLogger() {}

    public static AutoLogger getInstance() {
        if (instance == null) {
            synchronized (AutoLogger.class) {
                if (instance == null) {
                    instance = new AutoLogger();
                }
            }
        }
        return instance;
    }
    public void log(final String message) {
        return;
    }
}
