/*
 * Serializable payment breakdown that pairs coupon and quota descriptions, kept as strings, with
 * their prices as doubles, plus an svipDiscount string. It only stores values and computes
 * nothing.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class PayDetail implements Serializable {

    private String coupons;

    /**
     * Prices are doubles, so sums of them can carry binary rounding error.
     */
    private double couponPrice;

    private String quotas;

    private double quotaPrice;

    private String svipDiscount;

    public double getCouponPrice() {
        return couponPrice;
    }

    public String getCoupons() {
        return coupons;
    }

    public double getQuotaPrice() {
        return quotaPrice;
    }

    public String getQuotas() {
        return quotas;
    }

    public String getSvipDiscount() {
        return svipDiscount;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public void setQuotaPrice(double quotaPrice) {
        this.quotaPrice = quotaPrice;
    }

    public void setQuotas(String quotas) {
        this.quotas = quotas;
    }

    public void setSvipDiscount(String svipDiscount) {
        this.svipDiscount = svipDiscount;
    }
}
