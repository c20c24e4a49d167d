/*
 * Holds the four values returned for a transfer request: whether it succeeded, whether it fell in
 * working time, whether the order is free, and an order id. The booleans read false and orderId
 * reads null until their setters are called. Unlike most classes here, it does not extend
 * BaseEntity.
 */
package com.elsavia.tjapp.entity.response;

/**
 * 往平台转人工 响应实体类
 */

public class ToManualResEntity {
    private boolean freeOrder;
    private String orderId;
    private boolean success;
    private boolean workTime;

    public String getOrderId() {
        return orderId;
    }

    public boolean isFreeOrder() {
        return freeOrder;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isWorkTime() {
        return workTime;
    }

    public void setFreeOrder(boolean freeOrder) {
        this.freeOrder = freeOrder;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setWorkTime(boolean workTime) {
        this.workTime = workTime;
    }
}
