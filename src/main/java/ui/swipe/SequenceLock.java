/*
 * Guards one in-flight change of the enabled flag. acquire returns a sequence token, or -1 while
 * already locked, and release applies the requested state only for the current token and a success
 * result. Bumping the sequence on release and on reset makes older tokens stale.
 */
package ui.swipe;

public final class SequenceLock {
    private long sequence;
    private boolean locked;
    private boolean enabled;
    private boolean requestedState;

    public SequenceLock(boolean initialEnabled) {
        this.enabled = initialEnabled;
    }

    public long acquire(boolean desiredState) {
        if (locked) {
            return -1L;
        }

        locked = true;
        requestedState = desiredState;
        sequence = sequence + 1L;
        return sequence;
    }

    /**
     * E.g. acquire returns 5 and reset bumps the sequence to 6, so release(5, true) returns false
     * and enabled is unchanged.
     */
    public boolean release(long token, boolean success) {
        if (!locked || token == -1L || token != sequence) {
            return false;
        }

        locked = false;
        sequence = sequence + 1L;
        if (success) {
            enabled = requestedState;
        }
        return true;
    }

    public void reset() {
        sequence = sequence + 1L;
        locked = false;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
