/*
 * Serializable event carrying the order id for a discount coupon dialog. The id is set and read
 * through its accessors.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class DiscountCouponDialogEvent implements Serializable {

    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
