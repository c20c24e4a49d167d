/*
 * Holds an order id set only by the constructor; no setter exists, and null is stored unchecked.
 */
package com.elsavia.tjapp.bl.lone.entity;

/**
 * 订单ID更新事件
 */
public class OrderIdUpdate {


    /**
     * 订单ID。
     */
    private String orderId;

    /**
     * 构造函数
     *
     * @param orderId
     */
    public OrderIdUpdate(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 获取订单ID
     *
     * @return
     */
    public String getOrderId() {
        return orderId;
    }


}
