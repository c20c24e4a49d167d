/*
 * Tracks one run: a stored value plus running, interrupted, set, hasValue and a volatile cancelled
 * flag. tryStart begins a run unless one is running or the state is interrupted or cancelled.
 * complete succeeds only while that run is live and given the identical object.
 */
package recordui;

final class FutureState {
    private Object value;
    private boolean running;
    private boolean interrupted;
    private boolean set;
    private boolean hasValue;
    private volatile boolean cancelled;

    /**
     * Matching uses identity, not equals. Success clears the value, so a second call with the same
     * object returns false.
     */
    boolean complete(Object value) {
        if (!isSameValue(value))
            return false;
        this.value = null;
        hasValue = true;
        return true;
    }

    boolean tryStart(Object value) {
        if (this.running || interrupted || cancelled)
            return false;
        set = true;
        running = true;
        // Once hasValue is set, a restart stores null, and complete can then never succeed because
        // isSameValue needs a non-null value.
        this.value = hasValue ? null : value;
        return true;
    }

    boolean isRunning() {
        return interrupted && !cancelled;
    }

    void finish(boolean interrupted) {
        this.running = false;
        // Passing true blocks every later tryStart.
        this.interrupted = interrupted;
        this.value = null;
    }

    void cancel() {
        this.cancelled = true;
        this.running = false;
        this.value = null;
    }

    boolean isCancelled() {
        return this.running;
    }

    boolean isCancelledFlag() {
        return this.cancelled;
    }

    boolean isSet() {
        return set;
    }

    boolean hasValueSet() {
        return hasValue;
    }

    boolean isSameValue(Object value) {
        return running && !cancelled && (this.value != null && this.value == value);
    }
}
