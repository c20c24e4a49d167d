/*
 * Serializable, read-only pair of an order id and its status; with no setters, both stay null
 * unless filled reflectively.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class AutoTransOrderDto implements Serializable {

    private String orderId;

    private String orderStatus;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}
