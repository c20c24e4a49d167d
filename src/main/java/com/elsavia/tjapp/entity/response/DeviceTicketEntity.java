package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the device's exchange tickets. A new entity starts with an empty list, so the
 * ticket screen can bind its adapter before the first page arrives.
 */
public class DeviceTicketEntity extends BaseEntity {

    private List<DataBean> data = new ArrayList<>();

    private int pageNo;

    private int totalCount;

    public List<DataBean> getData() {
        return data;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public static class DataBean implements Serializable {

        private int couponType;

        private String couponName;

        private String couponCode;

        private long expireTime;

        /**
         * 0 unused, 1 used.
         */
        private int couponStatus;

        /**
         * 0 valid, 1 expired.
         */
        private int isExpire;

        public int getCouponType() {
            return couponType;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public int getCouponStatus() {
            return couponStatus;
        }

        public int getIsExpire() {
            return isExpire;
        }
    }
}
