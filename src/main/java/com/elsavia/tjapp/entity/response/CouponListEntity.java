/*
 * Holds one coupon list response: a count and the list of coupon entries, added to the base
 * response fields.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class CouponListEntity extends BaseEntity {

    /**
     * Set on its own and not derived from the list, so it can differ from coupons.size().
     */
    private int count;

    private List<CouponEntity> coupons;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CouponEntity> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponEntity> coupons) {
        this.coupons = coupons;
    }
}
