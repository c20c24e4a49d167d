package com.elsavia.tjapp.audio.ai.minutes;

/**
 * Gate with a lock flag, a one-shot pending flag and a counter.
 * locked:  when true, tryAcquire and tryConsume return false
 * pending: set when an acquire attempt was refused, consumed once by tryConsume
 * counter: compared against stored values to detect stale callbacks
 */
class FlagGate {

    private boolean locked;
    private boolean pending;
    private int counter;

    /** Increment the invalidation counter. */
    void increment() {
        counter++;
    }

    /**
     * If unlocked and the counter matches, consumes the pending flag.
     * Returns true if a pending flag was consumed.
     */
    boolean tryConsume(boolean counterMatches) {
        // A locked gate refuses even when pending is set. pending is kept until lock or
        // setLockedFlag clears it.
        if (locked) {
            return false;
        }
        if (pending && counterMatches) {
            pending = false;
            return true;
        }
        return false;
    }

    /** Lock the gate and bump the counter. */
    void lockAndIncrement() {
        lock();
        increment();
    }

    /**
     * @return true if the given counter value matches the current counter
     */
    boolean matchesCounter(int computedCounter) {
        return computedCounter == counter;
    }

    /** Increment the counter and return the new value. */
    int incrementAndGet() {
        // The returned value can be stored and checked later with matchesCounter. Any later
        // increment makes the stored value stale.
        return ++counter;
    }

    /**
     * Try to acquire the gate. Returns false if locked. If not allowed,
     * marks pending and returns false; otherwise clears pending and returns true.
     */
    boolean tryAcquire(boolean firstSkipped) {
        if (locked) {
            return false;
        }
        // A refused attempt is remembered in pending, so a later tryConsume can run it once.
        if (!firstSkipped) {
            pending = true;
            return false;
        }
        pending = false;
        return true;
    }

    /** Lock the gate. */
    void lock() {
        locked = true;
        pending = false;
    }

    /** @return true if the gate is not locked */
    boolean isUnlocked() {
        return !locked;
    }

    /**
     * Unlocks the gate when value is true, locks it and bumps the counter when false;
     * clears pending either way.
     */
    void setLockedFlag(boolean value) {
        // The meaning is inverted: true unlocks the gate and false locks it.
        locked = !value;
        if (value) {
            pending = false;
        } else {
            pending = false;
            increment();
        }
    }
}
