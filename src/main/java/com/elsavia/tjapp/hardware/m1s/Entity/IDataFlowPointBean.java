package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * One flow point for the data collection, written out by Gson.
 */
public class IDataFlowPointBean {
    private String userId;
    private String flowKey;
    private String sid;
    private String t;
    private String point;
    private boolean state;
    private long cost;
    private String deviceInfo;

    public IDataFlowPointBean(String userId, String flowKey, String sid, String t, String point,
                              boolean state, long cost, String deviceInfo) {
        this.userId = userId;
        this.flowKey = flowKey;
        this.sid = sid;
        this.t = t;
        this.point = point;
        this.state = state;
        this.cost = cost;
        this.deviceInfo = deviceInfo;
    }

    public String getFlowKey() {
        return flowKey;
    }

    /**
     * The state passed by addFlowPoint: true marks an error point (a successful connect is added
     * with false).
     */
    public boolean isError() {
        return state;
    }
}
