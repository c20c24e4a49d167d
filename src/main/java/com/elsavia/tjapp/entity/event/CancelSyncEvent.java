package com.elsavia.tjapp.entity.event;

import java.io.Serializable;

/**
 * Reply to a QuerySyncStateEvent: whether the running sync was cancelled.
 */
public class CancelSyncEvent implements Serializable {

    private final boolean cancelled;

    public CancelSyncEvent(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
