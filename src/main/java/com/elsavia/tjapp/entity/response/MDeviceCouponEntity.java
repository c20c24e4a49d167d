/*
 * Read-only coupon entry: an int type, a price as a string, an expiry time and a code.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class MDeviceCouponEntity implements Serializable {

    private int couponType;

    private String couponPrice;

    /**
     * A long, unlike string expiry fields elsewhere, and the class does not fix its unit.
     */
    private long expireTime;

    private String couponCode;

    public int getCouponType() {
        return couponType;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getCouponCode() {
        return couponCode;
    }
}
