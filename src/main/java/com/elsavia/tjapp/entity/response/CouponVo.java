/*
 * Read-only coupon value: display text, description, validity start and expiry, and an id. Without
 * setters or a constructor, the class never assigns these fields itself.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class CouponVo implements Serializable {

    private String couponDesc;

    private String description;

    /**
     * The start and expiry times are strings, so this class applies no date parsing or format.
     */
    private String validBeginTime;

    private String expireTime;

    private String id;

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getDescription() {
        return description;
    }

    public String getValidBeginTime() {
        return validBeginTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }
}
