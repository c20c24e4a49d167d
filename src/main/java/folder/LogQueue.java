/*
 * Keeps one process-wide instance, holding a message queue and an enabled flag.
 */
package folder;

import java.util.concurrent.LinkedBlockingQueue;

public class LogQueue {
    private LinkedBlockingQueue<String> pendingLogs;
    boolean enabled = false;

    private static volatile LogQueue instance;

    private LogQueue() {
        pendingLogs = new LinkedBlockingQueue<>();
    }

    /**
     * Double-checked locking: the volatile field lets other threads see the fully built instance
     * without taking the lock.
     */
    public static LogQueue getInstance() {
        if (instance == null) {
            synchronized (LogQueue.class) {
                if (instance == null) {
                    instance = new LogQueue();
                }
            }
        }
        return instance;
    }

    public void log(String message) {
    }
}
