/*
 * Callers pass their own clock readings: ask remainingDelay, wait that long, write, then call
 * markWritten with the write time.
 */
package app.transport;

/** Keeps consecutive writes at least a fixed interval apart. */
final class WriteThrottle {
    private final long intervalMs;
    private long nextAllowedTime;

    WriteThrottle(long intervalMs) {
        // Zero is allowed and means writes are never delayed.
        if (intervalMs < 0) throw new IllegalArgumentException("negative write interval");
        this.intervalMs = intervalMs;
    }

    long remainingDelay(long now) {
        // Before any markWritten, or after reset, this returns 0 for any nonnegative now. Example:
        // with interval 20 and markWritten(100), remainingDelay(110) is 10.
        return Math.max(0L, nextAllowedTime - now);
    }

    void markWritten(long now) {
        nextAllowedTime = now + intervalMs;
    }

    void reset() {
        nextAllowedTime = 0L;
    }
}
