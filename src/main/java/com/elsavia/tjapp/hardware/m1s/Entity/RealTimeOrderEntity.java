/*
 * Carries the two identifiers returned for a real-time transcription order, on top of the fields
 * BaseEntity supplies.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

/**
 * 实时转写订单返回信息
 */

public class RealTimeOrderEntity extends BaseEntity{
    /**
     * Both ids stay null until set, and neither setter checks for empty values.
     */
    private String rttId;
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public String getRttId() {
        return rttId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRttId(String rttId) {
        this.rttId = rttId;
    }
}
