/*
 * Serializable request carrying one order id, set through its only method.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;

public class CorrectRequestBean implements Serializable {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
