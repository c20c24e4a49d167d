package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class CardPayInfoVo implements Serializable {

    private String gift;

    private String expireTimeStr;

    private String product;

    private String finalPrice;

    private String preferentialDesc;

    public String getGift() {
        return gift;
    }

    public String getExpireTimeStr() {
        return expireTimeStr;
    }

    public String getProduct() {
        return product;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getPreferentialDesc() {
        return preferentialDesc;
    }

    public static class GiftBean implements Serializable {

    }

    public static class GiftContent implements Serializable {

    }

    public static class ProductBean implements Serializable {

    }
}
