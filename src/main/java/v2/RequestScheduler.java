/*
 * Delays a task by milliseconds; the returned Cancellable withdraws it.
 */
package v2;

public interface RequestScheduler {
    interface Cancellable {
        void cancel();
    }

    Cancellable schedule(Runnable runnable, long delayMs);
}
