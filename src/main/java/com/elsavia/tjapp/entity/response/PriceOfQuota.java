/*
 * Holds a priced quote for a set of quotas and coupons: raw pay and coupon price text, the chosen
 * quota entities and coupon ids, discount texts, duration offsets, usage flags and
 * recommended-card data with styled description segments. getPrice and getCouponprice turn the raw
 * prices into two-decimal display strings and cache them in priceStr and couponpriceStr, which the
 * plain getters then return. getQuotaids and getCouponids flatten the two lists into comma-joined
 * strings for callers that need a single value. Several setter pairs write the same field, so
 * whichever is called last wins.
 */
package com.elsavia.tjapp.entity.response;

import com.google.gson.annotations.SerializedName;
import com.elsavia.tjapp.entity.RecommendCardsEntity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PriceOfQuota extends BaseEntity implements Serializable {
    /**
     * Raw price text as set by setPayPrice or setPrice; starts as an empty string rather than
     * null, and the same holds for couponPrice below.
     */
    private String payPrice = "";
    private String couponPrice = "";
    /**
     * Cached display forms of payPrice and couponPrice; they are only refreshed when getPrice or
     * getCouponprice runs, or overwritten directly through setPriceStr and setCouponpriceStr.
     */
    private String priceStr = "";
    private String couponpriceStr = "";
    private ArrayList<String> couponIds;
    private ArrayList<QuotaEntity> quotas;
    private String svipDiscount;
    private boolean userRight;
    private long couponOffsetDuration;
    private long quotaOffsetDuration;
    private String userRightType;
    private boolean uselordCard;
    private String useTranscriptRights;
    private String couponQuotaDiscount;
    private boolean useAnniversaryCard;
    private List<RecommendCardsEntity> recommendCards;
    private String activityDiscount;
    private boolean durationUnlimited;
    private RecommendCardDesc recommendCardDesc;

    /**
     * Rounds a numeric string to two decimals, half up, then passes it through double, so trailing
     * zeros drop: "12.345" becomes "12.35", "12.5" stays "12.5" and "10" becomes "10.0". Text that
     * is not a number makes the BigDecimal constructor throw NumberFormatException, which
     * propagates out of the calling getter.
     */
    private String getDecimalNumber(String pricestr) {
        BigDecimal amount = new BigDecimal(pricestr);
        amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(amount.doubleValue());
    }

    public ArrayList<QuotaEntity> getQuotas() {
        return quotas;
    }

    public void setQuotas(ArrayList<QuotaEntity> quotas) {
        this.quotas = quotas;
    }

    public long getQuotaOffsetDuration() {
        return quotaOffsetDuration;
    }

    public void setQuotaOffsetDuration(long quotaOffsetDuration) {
        this.quotaOffsetDuration = quotaOffsetDuration;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    /**
     * Recomputes couponpriceStr from couponPrice whenever StringUtils2.isBlank reports it not
     * blank; otherwise returns the previously cached or explicitly set couponpriceStr unchanged.
     */
    public String getCouponprice() {
        if (!StringUtils2.isBlank(couponPrice)) {
            couponpriceStr = getDecimalNumber(couponPrice);
        }
        return couponpriceStr;
    }

    /**
     * Returns the cached value only, which matches couponPrice just after getCouponprice has run.
     */
    public String getCouponpriceStr() {
        return couponpriceStr;
    }

    /**
     * Writes the same couponPrice field as setCouponPrice.
     */
    public void setCouponprice(String couponprice) {
        this.couponPrice = couponprice;
    }

    /**
     * Same pattern as getCouponprice, applied to payPrice and priceStr.
     */
    public String getPrice() {
        if (!StringUtils2.isBlank(payPrice)) {
            priceStr = getDecimalNumber(payPrice);
        }
        return priceStr;
    }

    /**
     * Writes the same payPrice field as setPayPrice.
     */
    public void setPrice(String price) {
        this.payPrice = price;
    }

    public ArrayList<String> getCouponIds() {
        return couponIds;
    }

    public void setCouponIds(ArrayList<String> couponIds) {
        this.couponIds = couponIds;
    }

    /**
     * Joins quota ids with commas and no spaces, e.g. quotas with ids 5, 7 and 9 give "5,7,9";
     * returns an empty string when CollectionUtils.isListEmpty reports the list empty.
     */
    public String getQuotaids() {
        String ids = "";
        if (!CollectionUtils.isListEmpty(quotas)) {
            ids = ids + quotas.get(0).getId();
            for (int i = 1; i < quotas.size(); i++) {
                ids = ids + "," + quotas.get(i).getId();
            }
        }
        return ids;
    }

    /**
     * This getter and setQuotaEntities read and replace the same quotas list as getQuotas and
     * setQuotas.
     */
    public ArrayList<QuotaEntity> getQuotaEntities() {
        return quotas;
    }

    public void setQuotaEntities(ArrayList<QuotaEntity> quotaEntities) {
        this.quotas = quotaEntities;
    }

    /**
     * Same comma joining as getQuotaids, over the coupon id strings: ids "a" and "b" give "a,b".
     */
    public String getCouponids() {
        String ids = "";
        if (!CollectionUtils.isListEmpty(couponIds)) {
            ids = ids + couponIds.get(0);
            for (int i = 1; i < couponIds.size(); i++) {
                ids = ids + "," + couponIds.get(i);
            }
        }

        return ids;
    }

    public void setCouponpriceStr(String couponpriceStr) {
        this.couponpriceStr = couponpriceStr;

    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;

    }

    public String getPriceStr() {
        return priceStr;
    }

    public String getSvipDiscount() {
        return svipDiscount;
    }

    public void setSvipDiscount(String svipDiscount) {
        this.svipDiscount = svipDiscount;
    }

    public boolean isUserRight() {
        return userRight;
    }

    public void setUserRight(boolean userRight) {
        this.userRight = userRight;
    }


    public long getCouponOffsetDuration() {
        return couponOffsetDuration;
    }

    public void setCouponOffsetDuration(long couponOffsetDuration) {
        this.couponOffsetDuration = couponOffsetDuration;
    }

    public String getUserRightType() {
        return userRightType;
    }

    public boolean isUselordCard() {
        return uselordCard;
    }

    public void setUselordCard(boolean uselordCard) {
        this.uselordCard = uselordCard;
    }


    public String getUseTranscriptRights() {
        return useTranscriptRights;
    }

    public void setUseTranscriptRights(String useTranscriptRights) {
        this.useTranscriptRights = useTranscriptRights;
    }

    public String getCouponQuotaDiscount() {
        return couponQuotaDiscount;
    }

    public void setCouponQuotaDiscount(String couponQuotaDiscount) {
        this.couponQuotaDiscount = couponQuotaDiscount;
    }

    public boolean isUseAnniversaryCard() {
        return useAnniversaryCard;
    }

    public void setUseAnniversaryCard(boolean useAnniversaryCard) {
        this.useAnniversaryCard = useAnniversaryCard;
    }

    public List<RecommendCardsEntity> getRecommendCards() {
        return recommendCards;
    }

    public void setRecommendCards(List<RecommendCardsEntity> recommendCards) {
        this.recommendCards = recommendCards;
    }

    public String getActivityDiscount() {
        return activityDiscount;
    }

    public void setActivityDiscount(String activityDiscount) {
        this.activityDiscount = activityDiscount;
    }

    public boolean isDurationUnlimited() {
        return durationUnlimited;
    }

    public void setDurationUnlimited(boolean durationUnlimited) {
        this.durationUnlimited = durationUnlimited;
    }

    public RecommendCardDesc getRecommendCardDesc() {
        return recommendCardDesc;
    }

    public void setRecommendCardDesc(RecommendCardDesc recommendCardDesc) {
        this.recommendCardDesc = recommendCardDesc;
    }

    public static class RecommendCardDesc implements Serializable {
        @SerializedName("title")
        private String title;
        @SerializedName("commonDesc")
        private List<CommonDesc> commonDesc;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<CommonDesc> getCommonDesc() {
            return commonDesc;
        }

        public void setCommonDesc(List<CommonDesc> commonDesc) {
            this.commonDesc = commonDesc;
        }
    }

    public static class CommonDesc implements Serializable {
        private String colour;
        @SerializedName("desc")
        private String desc;
        private String linkUrl;
        @SerializedName("bold")
        private boolean bold;
        private boolean underline;
        private int segmentSpacing;

        public boolean isUnderline() {
            return underline;
        }

        public void setUnderline(boolean underline) {
            this.underline = underline;
        }

        public int getSegmentSpacing() {
            return segmentSpacing;
        }

        public void setSegmentSpacing(int segmentSpacing) {
            this.segmentSpacing = segmentSpacing;
        }

        public String getColour() {
            return colour;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        /**
         * getBold and isBold both return the same bold flag.
         */
        public boolean getBold() {
            return bold;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        public boolean isBold() {
            return bold;
        }


    }

}
