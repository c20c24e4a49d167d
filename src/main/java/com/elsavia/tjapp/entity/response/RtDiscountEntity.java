/*
 * Models a discount offer for an order: the original and final prices, quantities, offsets, and
 * raw lists of coupons and quotas. getCoupons and getQuotas turn the raw RtCouponEntity and
 * RtQuotaEntiy lists into CouponEntity and QuotaEntity lists the first time each is called. After
 * that they return the cached list, so later changes to the raw lists do not show up. Both nested
 * raw classes are inner classes, so each instance is tied to an enclosing RtDiscountEntity.
 */
package com.elsavia.tjapp.entity.response;

import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>优惠相关实体类
 */
public class RtDiscountEntity extends BaseEntity {

    private String orderId;
    private int type;
    private double originalPrice;
    private double finalPrice;
    /**
     * 本次使用的总额度
     */
    private int finalQuantity;
    /**
     * 可用总额度
     */
    private int totalQuantity;

    /**
     * Returns the stored String typed as Object, so callers must cast it or use toString to get
     * the text.
     */
    public Object getCouponOffset() {
        return couponOffset;
    }

    public void setCouponOffset(String couponOffset) {
        this.couponOffset = couponOffset;
    }

    private String couponOffset;
    /**
     * Read only by getCoupons, which copies it into couponslist. No setter for it is shown.
     */
    private ArrayList<RtCouponEntity> coupons;

    /**
     * Returns null when coupons is null. Otherwise it builds couponslist once, converting each
     * element in order, and returns the same list on every later call.
     */
    public List<CouponEntity> getCoupons() {
        // The couponslist == null test makes the conversion run only once. If coupons is null on
        // the first call, the conversion is tried again on the next call.
        if (coupons != null && couponslist == null) {
            couponslist = new ArrayList<>();
            for (int i = 0; i < coupons.size(); i++) {
                CouponEntity couponEntity = new CouponEntity();
                // Makes the coupon id a decimal string, so couponId 42 becomes the code "42". The
                // same long is also stored as the id.
                couponEntity.setCouponCode("" + coupons.get(i).getCouponId());
                couponEntity.setCouponDesc(coupons.get(i).getName());
                couponEntity.setCouponType(coupons.get(i).getType());
                couponEntity.setId(coupons.get(i).getCouponId());
                // A blank end time gives 0. Otherwise Long.parseLong reads the text, so "1700"
                // gives 1700, and text that is not a number throws NumberFormatException and stops
                // the whole conversion.
                couponEntity.setExpireTime(StringUtils2.isBlank(coupons.get(i).getEndTime()) ? 0 : Long.parseLong(coupons.get(i).getEndTime()));
                // The coupon name is used twice, as both the description and the name.
                couponEntity.setName(coupons.get(i).getName());
                couponslist.add(couponEntity);
            }
        }
        return couponslist;
    }

    /**
     * The cache filled by getCoupons; it stays null until coupons is non-null when the getter is
     * called.
     */
    private ArrayList<CouponEntity> couponslist;

    /**
     * Works like getCoupons: it returns null while quotas is null, and otherwise converts each
     * RtQuotaEntiy once, caches the list in quotalist, and returns that list from then on.
     */
    public ArrayList<QuotaEntity> getQuotas() {
        if (quotas != null && quotalist == null) {
            quotalist = new ArrayList<>();
            for (int i = 0; i < quotas.size(); i++) {
                QuotaEntity quotaEntity = new QuotaEntity();
                quotaEntity.setQuotaId(quotas.get(i).getQuotaId());
                quotaEntity.setId(quotas.get(i).getQuotaId());
                quotaEntity.setWillExpire(quotas.get(i).isWillExpire());
                // Turns a blank card number into an empty string, so QuotaEntity never gets a card
                // number that StringUtils2.isBlank reports blank.
                quotaEntity.setCardNo(StringUtils2.isBlank(quotas.get(i).getCardNo()) ? "" : quotas.get(i).getCardNo());
                quotaEntity.setQuotaFrom(quotas.get(i).getQuotaFrom());
                quotaEntity.setName(quotas.get(i).getName());
                // Makes the int type a string, so type 3 becomes "3".
                quotaEntity.setType("" + quotas.get(i).getType());
                quotaEntity.setSelected(quotas.get(i).isIsSelected());
                quotaEntity.setUseType(quotas.get(i).getUseType());
                quotaEntity.setRemainQuantity(quotas.get(i).getRemain());
                // Makes the float discount a string with Java's float formatting, so 0.8f becomes
                // "0.8".
                quotaEntity.setDiscount("" + quotas.get(i).getDiscount());
                quotaEntity.setAccumulateUsedQuantity(quotas.get(i).getCurrentQuotaUse());
                quotaEntity.setBeginTime("" + quotas.get(i).getBeginTime());
                // An end time of 0 becomes an empty expire time, and any other value becomes its
                // decimal string, such as 1700 becoming "1700". The begin time is always turned
                // into a string, even when it is 0.
                quotaEntity.setExpireTime(quotas.get(i).getEndTime() == 0 ? "" : "" + quotas.get(i).getEndTime());
                quotalist.add(quotaEntity);
            }
        }
        return quotalist;
    }

    /**
     * Like getCouponOffset, it returns the stored String typed as Object.
     */
    public Object getQuotaOffset() {
        return quotaOffset;
    }

    public void setQuotaOffset(String quotaOffset) {
        this.quotaOffset = quotaOffset;
    }

    private String quotaOffset;

    /**
     * The raw quotas that getQuotas converts; no setter for it is shown.
     */
    private ArrayList<RtQuotaEntiy> quotas;
    /**
     * The cache filled by getQuotas; once it is set, it is returned without being rebuilt.
     */
    private ArrayList<QuotaEntity> quotalist;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public int getFinalQuantity() {
        return finalQuantity;
    }

    public void setFinalQuantity(int finalQuantity) {
        this.finalQuantity = finalQuantity;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    /**
     * An inner, not static, class, so creating one needs an enclosing RtDiscountEntity. Its times
     * are longs, unlike the String times in RtCouponEntity.
     */
    public class RtQuotaEntiy extends BaseEntity {
        private long quotaId;
        private String cardNo;//实体卡号
        private String name;
        private int quotaFrom;
        private long beginTime;   //时间
        private long endTime;   //时间
        private int type;
        private boolean isSelected;
        private boolean willExpire;
        private int useType;
        private int remain;
        private float discount;
        private int currentQuotaUse;

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Named isIsSelected to go with setIsSelected, so under JavaBeans naming the property is
         * isSelected, not selected.
         */
        public boolean isIsSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public float getDiscount() {
            return discount;
        }

        public void setDiscount(float discount) {
            this.discount = discount;
        }

        public int getRemain() {
            return remain;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public long getQuotaId() {
            return quotaId;
        }

        public void setQuotaId(long quotaId) {
            this.quotaId = quotaId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getQuotaFrom() {
            return quotaFrom;
        }

        public void setQuotaFrom(int quotaFrom) {
            this.quotaFrom = quotaFrom;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isWillExpire() {
            return willExpire;
        }

        public void setWillExpire(boolean willExpire) {
            this.willExpire = willExpire;
        }

        public int getUseType() {
            return useType;
        }

        public void setUseType(int useType) {
            this.useType = useType;
        }

        public int getCurrentQuotaUse() {
            return currentQuotaUse;
        }

        public void setCurrentQuotaUse(int currentQuotaUse) {
            this.currentQuotaUse = currentQuotaUse;
        }
    }

    /**
     * Also an inner class. Its beginTime and endTime are Strings, which is why getCoupons checks
     * endTime for blanks and parses it.
     */
    public class RtCouponEntity extends BaseEntity {
        private long couponId;   //id
        private String name;  //	优惠券名称
        private int type;   //	优惠券类型
        private String endTime;   //时间
        private String beginTime;  //时间
        private boolean isSelected;

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public boolean isIsSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public long getCouponId() {
            return couponId;
        }

        public void setCouponId(long couponId) {
            this.couponId = couponId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
