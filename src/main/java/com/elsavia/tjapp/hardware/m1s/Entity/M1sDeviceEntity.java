/*
 * Response to a device query as a BaseEntity, with a code, a description and a nested BizBean. The
 * BizBean holds online and free-user flags plus a transfer count and a maximum transfer count.
 * Callers reach those details through getBiz, which returns null until setBiz is called.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class M1sDeviceEntity extends BaseEntity {

    private BizBean biz;
    private String code;
    private String desc;

    public BizBean getBiz() {
        return biz;
    }

    public void setBiz(BizBean biz) {
        this.biz = biz;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Overrides BaseEntity's description accessors so they read and write this class's own desc
     * field.
     */
    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public static class BizBean {

        /**
         * Boxed Booleans, so these two flags are null when never set, while the two int counters
         * default to zero.
         */
        private Boolean isFreeUser;
        private Boolean isOnline;
        private int maxTransferTimes;
        private int transferTimes;

        public Boolean getIsFreeUser() {
            return isFreeUser;
        }

        public void setIsFreeUser(Boolean isFreeUser) {
            this.isFreeUser = isFreeUser;
        }

        public int getMaxTransferTimes() {
            return maxTransferTimes;
        }

        public void setMaxTransferTimes(int maxTransferTimes) {
            this.maxTransferTimes = maxTransferTimes;
        }

        public Boolean getOnline() {
            return isOnline;
        }

        public void setOnline(Boolean online) {
            isOnline = online;
        }

        public int getTransferTimes() {
            return transferTimes;
        }

        public void setTransferTimes(int transferTimes) {
            this.transferTimes = transferTimes;
        }

        /**
         * Prints all four fields with the online flag first; a null Boolean appears as "null"
         * because of string concatenation.
         */
        @Override
        public String toString() {
            return "BizBean{" +
                    "isOnline=" + isOnline +
                    ", isFreeUser=" + isFreeUser +
                    ", transferTimes=" + transferTimes +
                    ", maxTransferTimes=" + maxTransferTimes +
                    '}';
        }
    }
}
