/*
 * Serializable, mutable pair of a user id and an order id, both kept as strings with plain getters
 * and setters and null until set.
 */
package com.elsavia.tjapp.entity.base;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    private String userid;

    private String orderid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
