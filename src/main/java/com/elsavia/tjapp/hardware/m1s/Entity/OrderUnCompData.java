/*
 * Holds one order as two strings, and implements Serializable so it can be written with Java
 * serialization.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import java.io.Serializable;

/**
 * One unfinished order: id and name.
 */
public class OrderUnCompData implements Serializable {
    /**
     * Both fields are null until set.
     */
    private String orderId;
    private String orderName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

}
