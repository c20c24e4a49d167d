package com.elsavia.tjapp.utils;

/**
 * Reports a data-collection flow: the steps recorded for the flow id so far are sent, see
 * {@link IDataUtils#endFlow(String)}.
 */
public final class EventStats {

    private EventStats() {
    }

    public static void report(String flowId) {
        IDataUtils.endFlow(flowId);
    }
}
