package com.elsavia.tjapp.audio.ai.minutes;

/**
 * Manages a single-slot deferred value (at most one pending item).
 */
final class PendingValue {

    private boolean hasValue;
    private int value;

    /** Clear the pending slot. */
    void clear() {
        // Only the flag is reset. The old number stays in value.
        hasValue = false;
    }

    /**
     * Return the stored value and clear the slot.
     */
    int take() {
        // Does not check hasValue. On an empty slot it returns the last stored number, or 0 if
        // nothing was ever offered.
        int result = value;
        hasValue = false;
        return result;
    }

    /**
     * @return true if a value is currently enqueued
     */
    boolean isSet() {
        return hasValue;
    }

    /**
     * Store a value in the deferred slot, replacing any pending one.
     *
     * @return true if the slot was empty before
     */
    boolean offer(int newValue) {
        // True only when the slot goes from empty to set. A replaced value is lost.
        boolean wasEmpty = !hasValue;
        hasValue = true;
        value = newValue;
        return wasEmpty;
    }
}
