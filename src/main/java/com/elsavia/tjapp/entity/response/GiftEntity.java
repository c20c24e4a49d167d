/*
 * Product data for one purchasable gift-pack card, with methods that derive display text and flags
 * from the stored strings and numbers. getCardExpireLimit and getExpireTimeStr build the validity
 * text from expireType and cardExpireLimit, getDiscountPrice parses the two price strings, and
 * getExpectTime formats the begin/expire pair. getCardType matches the product id against two
 * fixed ids, isNeedPlusPrice checks it against global SettingStore values, and the two isShowIcon
 * methods compare the current clock with fixed second-based windows.
 */
package com.elsavia.tjapp.entity.response;

import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.utils.setting.SettingStore;

import java.math.BigDecimal;

/**
 * 购买礼包卡实体类
 */

public class GiftEntity extends BaseEntity {
    public String getPreferentialDesc() {
        return preferentialDesc;
    }

    public void setPreferentialDesc(String preferentialDesc) {
        this.preferentialDesc = preferentialDesc;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    private String name;
    private String productId;
    private String originalPrice;
    private String price;
    private String preferentialDesc;
    private String purchaseExpireLimit;

    private long couponId;
    /**
     * validBeginTime and expireTime are read only by getExpectTime, which passes them to
     * TimeUtils.formatDate.
     */
    private long validBeginTime;
    private long expireTime;

    /**
     * Raw limit value; getCardExpireLimit returns it unchanged only when expireType is "0", and
     * otherwise wraps it with a unit.
     */
    private String cardExpireLimit;
    private String type;
    /**
     * 过期类型，0-直接使用cardExpireLimit，1-永久有效，2/3/4-按日/月/年
     */
    private String expireType = "0";

    private String notes;
    /**
     * Defaults to false until setNewUser is called.
     */
    private boolean isNewUser = false;

    /**
     * Example: expireType "3" with cardExpireLimit "6" returns "6月"; with expireType "0" the raw
     * "6" comes back.
     */
    public String getCardExpireLimit() {
        // "0".equals tolerates a null expireType, but null then goes to getExpireTimeStr, where
        // Integer.parseInt throws NumberFormatException.
        if ("0".equals(expireType)) {
            return cardExpireLimit;
        }
        return getExpireTimeStr();
    }

    /**
     * Returns the saving as a plain decimal string, or "" when either price is null or not
     * numeric, since any exception is swallowed.
     */
    public String getDiscountPrice() {
        String discountPrice = "";
        try {
            // Example: "100" minus "80" gives 20, setScale makes 20.00, stripTrailingZeros gives
            // 2E+1, and toPlainString prints "20". "99.00" minus "68.50" gives "30.5". ROUND_UP
            // rounds away from zero past two decimals.
            discountPrice = new BigDecimal(originalPrice).subtract(new BigDecimal(price)).setScale(2, BigDecimal.ROUND_UP).stripTrailingZeros().toPlainString();
        } catch (Exception ignored) {
        }
        return discountPrice;
    }

    public CardContentEntity getContentEntity() {
        return contentEntity;
    }

    public void setContentEntity(CardContentEntity contentEntity) {
        this.contentEntity = contentEntity;
    }

    /**
     * Public, so it can also be set directly without the setter.
     */
    public CardContentEntity contentEntity;

    public static final  int CARDTYPE_NORMAL = 0; // 普通
    public static final  int CARDTYPE_DOUBLE_FESTVIAL = 1; // 双节
    /**
     * Product ids that getCardType treats as the double-festival card type.
     */
    public static final  int CARD_DOUBLEFESTVIAL_ONE= 39;
    public static final  int CARD_DOUBLEFESTVIAL_TWO= 40;

    public int getCardType() {
        // productId must be non-null here, because equals is called on it; "39" or "40" returns 1,
        // and any other id returns 0.
        if (getProductId().equals(""+CARD_DOUBLEFESTVIAL_ONE)
                || getProductId().equals(""+CARD_DOUBLEFESTVIAL_TWO)
                ) {
            return CARDTYPE_DOUBLE_FESTVIAL;
        }
        return CARDTYPE_NORMAL;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getValidBeginTime() {
        return validBeginTime;
    }

    public void setValidBeginTime(long validBeginTime) {
        this.validBeginTime = validBeginTime;
    }

    public void setCardExpireLimit(String cardExpireLimit) {
        this.cardExpireLimit = cardExpireLimit;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * 判断当前商品是否参与加价活动
     * @return
     */
    public boolean isNeedPlusPrice(){
        boolean isNeedPlus = false;
        // When the activity switch in SettingStore is off or absent, the method returns false
        // without looking at the product id.
        boolean addPriceActivityEnable = SettingStore.getInstance().getBoolean("addPriceActivityEnable",false);
        if(!addPriceActivityEnable){
            return false;
        }
        // The product list setting is comma-separated and falls back to "73" when unset.
        String addPriceProductIds = SettingStore.getInstance().getString("addPriceProductId", "73");
        // Ids are split on commas only and not trimmed, so "73, 80" gives " 80", which will not
        // match a productId of "80".
        String[] productIds = addPriceProductIds.split(",");
        boolean isHasAddId = false;
        for (int i = 0; i < productIds.length; i++) {
            // Exact string match; a null productId matches nothing, so the result is false.
            if (productIds[i].equals(productId)) {
                isHasAddId = true;
                break;
            }
        }
        if(isHasAddId){
            isNeedPlus = true;
        }
        return isNeedPlus;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPurchaseExpireLimit() {
        return purchaseExpireLimit;
    }

    public void setPurchaseExpireLimit(String purchaseExpireLimit) {
        this.purchaseExpireLimit = purchaseExpireLimit;
    }


    public String getExpireType() {
        return expireType;
    }

    public void setExpireType(String expireType) {
        this.expireType = expireType;
    }

    public String getExpireTimeStr() {
        String result = "";
        // expireType must parse as an int; any value other than 1 to 4 leaves the result "".
        switch (Integer.parseInt(expireType)) {
            case 1://永久
                result = "永久有效";
                break;
            case 2:
                // Cases 2, 3 and 4 append a day, month or year unit to cardExpireLimit; a null
                // limit prints as "null".
                result = cardExpireLimit + "日";
                break;
            case 3:
                result = cardExpireLimit + "月";
                break;
            case 4:
                result = cardExpireLimit + "年";
                break;
        }
        return result;
    }


    /**
     * Joins the formatted begin and expire times with "-", and returns "" if formatting throws.
     */
    public String getExpectTime() {
        String result = "";
        try {
            result = TimeUtils.formatDate(validBeginTime) + "-" + TimeUtils.formatDate(expireTime);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 是否处于双十一活动期间
     */
    private final long TIME_BEGIN_WITH_DOUBLE11_2019 = 1573401600L;//2019年11月11日0点0分0秒
    /**
     * The window bounds are seconds, not milliseconds, which is why the current time below is
     * divided by 1000.
     */
    private final long TIME_END_WITH_DOUBLE11_2019 = 1574006399;//2019年11月17日23点59分59秒

    public boolean isShowIconWithDouble11() {
        boolean isShow = false;
        // Both bounds are inclusive, so the exact begin and end seconds count as inside the
        // window.
        long nowLong = System.currentTimeMillis()/1000;
        if (nowLong >= TIME_BEGIN_WITH_DOUBLE11_2019 && nowLong <= TIME_END_WITH_DOUBLE11_2019) {
            isShow = true;
        }
        return isShow;
    }

    /**
     * 是否处于年末活动期间
     */
    private final long TIME_BEGIN_WITH_NEWYEAR = 1575907200L;//2019年12月10日0点0分0秒
    /**
     * Bounds for isShowIconYearHot, also compared in seconds and inclusive at both ends.
     */
    private final long TIME_END_WITH_NEWYEAR = 1577807999L;//2019年12月31日23点59分59秒

    public boolean isShowIconYearHot() {
        boolean isShow = false;
        // Uses the same second-based comparison as isShowIconWithDouble11, against the second
        // window.
        long nowLong = System.currentTimeMillis()/1000;
        if (nowLong >= TIME_BEGIN_WITH_NEWYEAR && nowLong <= TIME_END_WITH_NEWYEAR) {
            isShow = true;
        }
        return isShow;
    }


}
