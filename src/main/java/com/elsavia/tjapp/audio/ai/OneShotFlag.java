package com.elsavia.tjapp.audio.ai;

/**
 * Gate for the chat list's one-time initial scroll: armed when a loaded conversation is shown,
 * used up by the first scroll that finds the list ready, re-armed only after reset (a new
 * session).
 */
final class OneShotFlag {
    private boolean pending;
    private boolean consumed;

    void reset() {
        pending = false;
        consumed = false;
    }

    /** Arms or disarms the gate, unless it was already used. */
    void setOnce(boolean value) {
        if (!consumed) {
            pending = value;
        }
    }

    /** True once: when armed, not yet used and the list is ready. */
    boolean consumePending(boolean ready) {
        if (consumed || !pending || !ready) {
            return false;
        }
        pending = false;
        consumed = true;
        return true;
    }
}
