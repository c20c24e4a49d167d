/*
 * Runs delayed tasks for the request layer on one shared daemon thread and returns a handle that
 * withdraws a task not yet started. close stops that thread; waiting tasks are dropped, and the
 * executor rejects later schedule calls.
 */
package v2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class DefaultRequestQueue implements RequestScheduler, AutoCloseable {
    private final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "v2-request-timeout");
                    // Daemon, so a pending timeout never keeps the JVM alive on its own.
                    thread.setDaemon(true);
                    return thread;
                }
            });

    @Override
    public Cancellable schedule(Runnable runnable, long delayMs) {
        if (runnable == null || delayMs <= 0L) {
            throw new IllegalArgumentException("runnable/delay required");
        }
        final ScheduledFuture<?> future =
                executor.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
        // cancel(false) stops a task still waiting but does not interrupt one already running.
        return () -> future.cancel(false);
    }

    @Override
    public void close() {
        executor.shutdownNow();
    }
}
