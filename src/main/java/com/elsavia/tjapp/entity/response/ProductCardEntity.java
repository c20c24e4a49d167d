/*
 * Holds a product id, a final price as text, a coupon id and a quantity, exposed only through
 * getters; no setter or constructor here assigns them.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class ProductCardEntity implements Serializable{
    private String productId;
    private String finalPrice;
    private String couponId;
    private int quantity;

    public String getProductId() {
        return productId;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getCouponId() {
        return couponId;
    }

    public int getQuantity() {
        return quantity;
    }
}
