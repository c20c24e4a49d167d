/*
 * Read-only gift entry: name, description, expiry, quantity, type and unit.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class GiftItem implements Serializable {

    private String giftName;

    private String giftDescription;

    /**
     * A string here, unlike the long expiry in MDeviceCouponEntity.
     */
    private String expireTime;

    /**
     * Quantity is a string with its unit in a separate field. Nothing here checks that the
     * quantity is numeric.
     */
    private String giftQuantity;

    private int giftType;

    private String giftUnit;

    public String getGiftName() {
        return giftName;
    }

    public String getGiftDescription() {
        return giftDescription;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getGiftQuantity() {
        return giftQuantity;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftUnit() {
        return giftUnit;
    }
}
