package com.elsavia.tjapp.utils;

/**
 * The flow statistic of the screen in front: startFlow opens a flow record (IDataUtils), endFlow
 * closes the one opened last, clear forgets it without closing it.
 */
public class FlowStatsUtils {

    private static String currentFlow;

    public static synchronized void startFlow(String flowId) {
        currentFlow = flowId;
        IDataUtils.startFlow(flowId);
    }

    public static synchronized void endFlow() {
        if (currentFlow != null) {
            IDataUtils.endFlow(currentFlow);
        }
    }

    public static synchronized void clear() {
        currentFlow = null;
    }
}
