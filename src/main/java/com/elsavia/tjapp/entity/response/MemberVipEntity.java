package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * What the membership page hands over for a purchase: the order parameters (coupon and products),
 * the product's price information, and the pay type ("3" Alipay, else WeChat).
 */
public class MemberVipEntity implements Serializable {

    private Param param;

    private ProductInfo productInfo;

    private String payType;

    public Param getParam() {
        return param;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public String getPayType() {
        return payType;
    }

    public static class Param implements Serializable {
        private String couponId;
        private List<ProductCardEntity> products;

        public String getCouponId() {
            return couponId;
        }

        public List<ProductCardEntity> getProducts() {
            return products;
        }
    }

    public static class ProductInfo implements Serializable {
        private Biz biz;

        public Biz getBiz() {
            return biz;
        }
    }

    public static class Biz implements Serializable {
        private String finalPrice;

        public String getFinalPrice() {
            return finalPrice;
        }
    }
}
