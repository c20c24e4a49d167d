/*
 * Models the data for a prepayment offer: the price after coupons, the coupons and quotas on
 * offer, and three lists of products to buy. The top-level class holds the totals and loosely
 * typed selections. RecommendQuotasBean, RecommendLordCards and recommendCards describe the
 * products, each in its own shape. The nested classes are static, so they can be built without an
 * outer RecommendQuotaEntity. The object holds data only: none of its methods computes a price or
 * picks a product, and each getter returns its field as stored, with null for any field or list
 * never set.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

/**
 * <p>预支付的额度以及预支付可使用优惠券
 */
public class RecommendQuotaEntity {

    /**
     * Typed Object, so the shape of the quota selection is not fixed here; callers must check the
     * runtime type before they cast or read it.
     */
    private Object quotas;
    /**
     * Also typed Object, like quotas, so the coupon ids may come as any kind of value.
     */
    private Object couponIds;
    /**
     * Read back as a double by getCouponPrice, and printed by toString in Java's default double
     * form, such as 5.0.
     */
    private double couponPrice;
    /**
     * No method here works this out from the other fields; it holds only the value given to
     * setPayPrice.
     */
    private double payPrice;
    /**
     * Typed Object like quotaOffsetDuration, so no unit or format is fixed by this class.
     */
    private Object couponOffsetDuration;
    private Object quotaOffsetDuration;
    /**
     * These products give their prices as doubles, while the two card lists below give theirs as
     * Strings.
     */
    private List<RecommendQuotasBean> recommendQuotas;
    /**
     * Each element is printed by toString, but RecommendLordCards does not override toString, so
     * its elements show in Object's default class-name@hash form.
     */
    private List<RecommendLordCards> recommendLordCards;
    /**
     * The element type starts with a lowercase letter, and callers must refer to it as
     * RecommendQuotaEntity.recommendCards.
     */
    private List<recommendCards> recommendCards;

    public Object getQuotas() {
        return quotas;
    }

    public Object getCouponIds() {
        return couponIds;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public Object getCouponOffsetDuration() {
        return couponOffsetDuration;
    }

    public Object getQuotaOffsetDuration() {
        return quotaOffsetDuration;
    }

    public List<RecommendQuotasBean> getRecommendQuotas() {
        return recommendQuotas;
    }

    public List<RecommendLordCards> getRecommendLordCards() {
        return recommendLordCards;
    }

    public List<recommendCards> getRecommendCards() {
        return recommendCards;
    }

    public void setQuotas(Object quotas) {
        this.quotas = quotas;
    }

    public void setCouponIds(Object couponIds) {
        this.couponIds = couponIds;
    }

    public void setCouponPrice(int couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public void setCouponOffsetDuration(Object couponOffsetDuration) {
        this.couponOffsetDuration = couponOffsetDuration;
    }

    public void setQuotaOffsetDuration(Object quotaOffsetDuration) {
        this.quotaOffsetDuration = quotaOffsetDuration;
    }

    public void setRecommendQuotas(List<RecommendQuotasBean> recommendQuotas) {
        this.recommendQuotas = recommendQuotas;
    }

    public void setRecommendLordCards(List<RecommendLordCards> recommendLordCards) {
        this.recommendLordCards = recommendLordCards;
    }

    public void setRecommendCards(List<recommendCards> recommendCards) {
        this.recommendCards = recommendCards;
    }

    /**
     * Builds the text by string concatenation: the lists go through List.toString, which calls
     * each element's own toString, and null fields print as the word null.
     */
    @Override
    public String toString() {
        return "RecommendQuotaEntity{" +
                "quotas=" + quotas +
                ", couponIds=" + couponIds +
                ", couponPrice=" + couponPrice +
                ", payPrice=" + payPrice +
                ", couponOffsetDuration=" + couponOffsetDuration +
                ", quotaOffsetDuration=" + quotaOffsetDuration +
                ", recommendQuotas=" + recommendQuotas +
                ", recommendLordCards=" + recommendLordCards +
                ", recommendCards=" + recommendCards +
                '}';
    }

    /**
     * Here orginalPrice and sellPrice are doubles, so callers can do arithmetic on them with no
     * parsing, unlike the String prices in the card classes.
     */
    public static class RecommendQuotasBean {

        private String quotaName;
        private int quotaType;
        private String expirationDesc;
        /**
         * The field and accessor names use the spelling orginal, so any mapping by property name
         * must match that spelling.
         */
        private double orginalPrice;
        private double sellPrice;
        private String description;
        private int quantity;
        private int productId;
        /**
         * Typed Object, unlike the int productId, so its type is not fixed here and callers must
         * check it before use.
         */
        private Object appleProductId;
        private String quotaDesc;
        /**
         * An int, not a boolean, so callers compare it against values this class does not define.
         */
        private int isSuggestBuy;
        private String giftInfo;

        public String getQuotaName() {
            return quotaName;
        }

        public int getQuotaType() {
            return quotaType;
        }

        public String getExpirationDesc() {
            return expirationDesc;
        }

        public double getOrginalPrice() {
            return orginalPrice;
        }

        public double getSellPrice() {
            return sellPrice;
        }

        public String getDescription() {
            return description;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getProductId() {
            return productId;
        }

        public Object getAppleProductId() {
            return appleProductId;
        }

        public String getQuotaDesc() {
            return quotaDesc;
        }

        public int getIsSuggestBuy() {
            return isSuggestBuy;
        }

        public String getGiftInfo() {
            return giftInfo;
        }

        public void setQuotaName(String quotaName) {
            this.quotaName = quotaName;
        }

        public void setQuotaType(int quotaType) {
            this.quotaType = quotaType;
        }

        public void setExpirationDesc(String expirationDesc) {
            this.expirationDesc = expirationDesc;
        }

        public void setOrginalPrice(double orginalPrice) {
            this.orginalPrice = orginalPrice;
        }

        public void setSellPrice(double sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setAppleProductId(Object appleProductId) {
            this.appleProductId = appleProductId;
        }

        public void setQuotaDesc(String quotaDesc) {
            this.quotaDesc = quotaDesc;
        }

        public void setIsSuggestBuy(int isSuggestBuy) {
            this.isSuggestBuy = isSuggestBuy;
        }

        public void setGiftInfo(String giftInfo) {
            this.giftInfo = giftInfo;
        }

        @Override
        public String toString() {
            return "RecommendQuotasBean{" +
                    "quotaName='" + quotaName + '\'' +
                    ", quotaType=" + quotaType +
                    ", expirationDesc='" + expirationDesc + '\'' +
                    ", orginalPrice=" + orginalPrice +
                    ", sellPrice=" + sellPrice +
                    ", description='" + description + '\'' +
                    ", quantity=" + quantity +
                    ", productId=" + productId +
                    ", appleProductId=" + appleProductId +
                    ", quotaDesc='" + quotaDesc + '\'' +
                    ", isSuggestBuy=" + isSuggestBuy +
                    ", giftInfo='" + giftInfo + '\'' +
                    '}';
        }
    }

    /**
     * Differs from RecommendQuotasBean: it adds activityDesc, has no quantity, description or
     * giftInfo, and keeps both prices as Strings.
     */
    public static class RecommendLordCards {
        public int getQuotaType() {
            return quotaType;
        }

        public void setQuotaType(int quotaType) {
            this.quotaType = quotaType;
        }

        /**
         * Declared after its accessors, which makes no difference in Java; field order does not
         * change behaviour here.
         */
        private int quotaType;

        /**
         * 活动产品文案，如限时8折
         */
        private String activityDesc;

        /**
         * 套餐名字
         */
        private String quotaName;

        /**
         * 有效期文案
         */
        private String expirationDesc;

        /**
         * 原价
         */
        private String orginalPrice;

        /**
         * 卖价
         */
        private String sellPrice;

        /**
         * 产品Ｉｄ
         */
        private int productId;

        /**
         * Apple产品ID
         */
        private Object appleProductId;

        /**
         * 适用范围
         */
        private String quotaDesc;

        public String getActivityDesc() {
            return activityDesc;
        }

        public void setActivityDesc(String activityDesc) {
            this.activityDesc = activityDesc;
        }

        public String getQuotaName() {
            return quotaName;
        }

        public void setQuotaName(String quotaName) {
            this.quotaName = quotaName;
        }

        public String getExpirationDesc() {
            return expirationDesc;
        }

        public void setExpirationDesc(String expirationDesc) {
            this.expirationDesc = expirationDesc;
        }

        /**
         * Returns a String, so a caller that compares or adds prices must parse it first, and
         * parsing fails if the text is not a number.
         */
        public String getOrginalPrice() {
            return orginalPrice;
        }

        public void setOrginalPrice(String orginalPrice) {
            this.orginalPrice = orginalPrice;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public Object getAppleProductId() {
            return appleProductId;
        }

        public void setAppleProductId(Object appleProductId) {
            this.appleProductId = appleProductId;
        }

        public String getQuotaDesc() {
            return quotaDesc;
        }

        public void setQuotaDesc(String quotaDesc) {
            this.quotaDesc = quotaDesc;
        }
    }

    /**
     * Like RecommendLordCards, but it has no orginalPrice and adds a String type field next to the
     * int quotaType.
     */
    public static class recommendCards {

        /**
         * 套餐名字
         */
        private String quotaName;

        /**
         * The one String field in this class with no descriptive comment; it holds quota
         * description text as given.
         */
        private String quotaDesc;

        private int quotaType;

        /**
         * 有效期文案
         */
        private String expirationDesc;

        /**
         * 活动产品文案，如限时8折
         */
        private String activityDesc;

        /**
         * 卖价
         */
        private String sellPrice;

        /**
         * 产品Ｉｄ
         */

        private int productId;
        /**
         * Apple产品ID
         */
        private Object appleProductId;
        /**
         * A String, separate from the int quotaType, so the two can carry different values.
         */
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getQuotaName() {
            return quotaName;
        }

        public String getQuotaDesc() {
            return quotaDesc;
        }

        public int getQuotaType() {
            return quotaType;
        }

        public String getExpirationDesc() {
            return expirationDesc;
        }

        public String getActivityDesc() {
            return activityDesc;
        }

        /**
         * A String here, so arithmetic on it needs parsing first, unlike the double sellPrice in
         * RecommendQuotasBean.
         */
        public String getSellPrice() {
            return sellPrice;
        }

        public int getProductId() {
            return productId;
        }

        public Object getAppleProductId() {
            return appleProductId;
        }

        public void setQuotaName(String quotaName) {
            this.quotaName = quotaName;
        }

        public void setQuotaDesc(String quotaDesc) {
            this.quotaDesc = quotaDesc;
        }

        public void setQuotaType(int quotaType) {
            this.quotaType = quotaType;
        }

        public void setExpirationDesc(String expirationDesc) {
            this.expirationDesc = expirationDesc;
        }

        public void setActivityDesc(String activityDesc) {
            this.activityDesc = activityDesc;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setAppleProductId(Object appleProductId) {
            this.appleProductId = appleProductId;
        }

        /**
         * sellPrice is printed without quotes even though it is a String, while the other text
         * fields are wrapped in single quotes.
         */
        @Override
        public String toString() {
            return "recommendCards{" +
                    "quotaName='" + quotaName + '\'' +
                    ", quotaDesc='" + quotaDesc + '\'' +
                    ", quotaType=" + quotaType +
                    ", expirationDesc='" + expirationDesc + '\'' +
                    ", activityDesc='" + activityDesc + '\'' +
                    ", sellPrice=" + sellPrice +
                    ", productId=" + productId +
                    ", appleProductId=" + appleProductId +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

}
