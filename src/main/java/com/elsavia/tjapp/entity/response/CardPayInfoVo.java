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

        private String biz;

        private String giftId;

        public String getBiz() {
            return biz;
        }

        public String getGiftId() {
            return giftId;
        }
    }

    public static class GiftContent implements Serializable {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class ProductBean implements Serializable {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
