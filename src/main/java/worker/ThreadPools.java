/*
 * Provides one shared executor for background tasks, built once when the class loads.
 */
package worker;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPools {
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(15);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger integer = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Task #" + integer.getAndIncrement());
            // 设置线程的优先级
            thread.setPriority(4);
            return thread;
        }
    };
    public final static ExecutorService executor;

    static {
        // Keeps 2 core threads and queues up to 15 tasks; extra threads, up to 15, are added only
        // when the queue is full, and idle extras end after 10 s. With 15 running and 15 queued,
        // new tasks are dropped silently.
        executor = new ThreadPoolExecutor(2, 15, 10, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardPolicy());
    }

}
