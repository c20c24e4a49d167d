package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * What the pay page of a card shows: the product, the gift that comes with it, the final price
 * and the expiry text.
 */
public class CardPayInfoVo implements Serializable {

    private GiftBean gift;

    private String expireTimeStr;

    private ProductBean product;

    private String finalPrice;

    private String preferentialDesc;

    public GiftBean getGift() {
        return gift;
    }

    public String getExpireTimeStr() {
        return expireTimeStr;
    }

    public ProductBean getProduct() {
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

        private String name;

        /**
         * JSON text of the gift; the pay page lists giftContentList only when this is present.
         */
        private String content;

        private List<GiftContent> giftContentList;

        public String getBiz() {
            return biz;
        }

        public String getGiftId() {
            return giftId;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public List<GiftContent> getGiftContentList() {
            return giftContentList;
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

        private int id;

        private String name;

        /**
         * 1 for a machine transcription card, anything else for a human one.
         */
        private int type;

        private String orginalPrice;

        private String svipProduct;

        /**
         * JSON text with the product's detail and quota builders.
         */
        private String content;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getOrginalPrice() {
            return orginalPrice;
        }

        public String getSvipProduct() {
            return svipProduct;
        }

        public String getContent() {
            return content;
        }
    }
}
