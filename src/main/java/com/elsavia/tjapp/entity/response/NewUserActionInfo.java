/*
 * Response holding a list of coupon-like records. Each DataBean has ids, a validity window,
 * promotion entity info, a coupon type, name and code, a status and an expiry flag. Only the id
 * and the two times can be both read and set; the promotion info has a setter only, and the rest
 * are read-only.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.ArrayList;

public class NewUserActionInfo extends BaseEntity {

    /**
     * Null until filled or set, unlike the empty default list in DeviceTicketEntity.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String promotionEntityInfo;

        /**
         * id is a long while promotionEntityId is a string; they are separate values.
         */
        private long id;

        /**
         * validBeginTime and expireTime are longs that setters can overwrite. Nothing checks that
         * the start comes before the expiry.
         */
        private long validBeginTime;

        private long expireTime;

        private String promotionEntityId;

        private int couponType;

        private String couponName;

        private String couponCode;

        /**
         * couponStatus and isExpire are separate ints. The class does not derive isExpire from
         * expireTime, so after setExpireTime the flag can disagree with the time.
         */
        private int couponStatus;

        private int isExpire;

        public void setPromotionEntityInfo(String promotionEntityInfo) {
            this.promotionEntityInfo = promotionEntityInfo;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getValidBeginTime() {
            return validBeginTime;
        }

        public void setValidBeginTime(long validBeginTime) {
            this.validBeginTime = validBeginTime;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public String getPromotionEntityId() {
            return promotionEntityId;
        }

        public int getCouponType() {
            return couponType;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public int getCouponStatus() {
            return couponStatus;
        }

        public int getIsExpire() {
            return isExpire;
        }
    }
}
