/*
 * Serializable coupon record with a code, description, name, int type, creator type and svipCoupon
 * values, a long id, and long validBeginTime and expireTime values. Every field has a setter;
 * couponCode and name have no getter, so they can be set but not read back.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class CouponEntity implements Serializable {

    private String couponCode;

    private String couponDesc;

    private int couponType;

    /**
     * Stored as given; the class does not relate validBeginTime to expireTime, so either can be
     * set to any long.
     */
    private long validBeginTime;

    private int creatorType;

    private String name;

    private long id;

    private long expireTime;

    /**
     * Held as an int rather than a boolean, so it can carry any integer value.
     */
    private int svipCoupon;

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public long getValidBeginTime() {
        return validBeginTime;
    }

    public void setValidBeginTime(long validBeginTime) {
        this.validBeginTime = validBeginTime;
    }

    public int getCreatorType() {
        return creatorType;
    }

    public void setCreatorType(int creatorType) {
        this.creatorType = creatorType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getSvipCoupon() {
        return svipCoupon;
    }

    public void setSvipCoupon(int svipCoupon) {
        this.svipCoupon = svipCoupon;
    }
}
