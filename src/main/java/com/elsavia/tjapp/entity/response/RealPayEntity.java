/*
 * Carries the result of a payment check: a paid flag, the order id and trade info, held in three
 * fields with plain getters and setters on top of BaseEntity.
 */
package com.elsavia.tjapp.entity.response;

/**
 * {@link #isHasPaid()}是否已经付款
 */

public class RealPayEntity extends BaseEntity {
    private boolean hasPaid;
    private String orderId;
    private String tradeInfo;

    public String getOrderId() {
        return orderId;
    }

    public String getTradeInfo() {
        return tradeInfo;
    }

    /**
     * Reports false until setHasPaid(true) is called, since a boolean field starts as false.
     */
    public boolean isHasPaid() {
        return hasPaid;
    }

    public void setHasPaid(boolean hasPaid) {
        this.hasPaid = hasPaid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }
}
