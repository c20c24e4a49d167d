/*
 * Recharge payment data: callers set the coupon id, price and store order id. Trade info and trade
 * type can be both read and set.
 */
package com.elsavia.tjapp.entity.response;

public class RechargPayVo extends BaseEntity {

    private String couponId;

    /**
     * A string, so no rounding or currency handling happens here.
     */
    private String price;

    private String storeOrderId;

    /**
     * tradeInfo and tradeType are the only fields with getters; the other three are reached only
     * through setters.
     */
    private String tradeInfo;

    private String tradeType;

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStoreOrderId(String storeOrderId) {
        this.storeOrderId = storeOrderId;
    }

    public String getTradeInfo() {
        return tradeInfo;
    }

    public void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
