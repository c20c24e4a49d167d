/*
 * Holds a meeting-service reply on top of BaseEntity's fields: account type, whether the service
 * is ordered, its end time, the concurrent meeting limit and a list of room resources. Each value
 * is stored exactly as set, with no checks or conversions. The int codes such as accountType and
 * effective have no meanings defined here. MeetingRooms describes one room resource, with its own
 * effective flag, expiry, order and payment details.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class ServiceMeetingBean extends BaseEntity {


    /**
     * 账号类型
     */
    private int accountType;

    /**
     * 是否订购会议服务
     */
    private int effective;

    /**
     * 会议服务截止时间
     */
    private long expireTime;

    /**
     * 会议并发数
     */
    private int meetingMax;

    /**
     * 会议房间资源
     */
    private List<MeetingRooms> meetingRooms;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getEffective() {
        return effective;
    }

    public void setEffective(int effective) {
        this.effective = effective;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getMeetingMax() {
        return meetingMax;
    }

    public void setMeetingMax(int meetingMax) {
        this.meetingMax = meetingMax;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this bean.
     * It is null until setMeetingRooms is called.
     */
    public List<MeetingRooms> getMeetingRooms() {
        return meetingRooms;
    }

    public void setMeetingRooms(List<MeetingRooms> meetingRooms) {
        this.meetingRooms = meetingRooms;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * ServiceMeetingBean. Code that creates one directly must write outer.new MeetingRooms().
     */
    public class MeetingRooms extends BaseEntity {

        /**
         * 会议房间数量
         */
        private long count;

        /**
         * 是否有效
         */
        private int effective;

        /**
         * 服务到期日
         */
        private long expireTime;

        /**
         * 支付订单ID
         */
        private String orderId;

        /**
         * 支付时间
         */
        private String payTime;

        /**
         * 参与会议人数
         */
        private long personCount;

        /**
         * 服务类型
         */
        private int type;


        /**
         * personCount and count are longs and type and effective are ints; all of them read 0 when
         * never set.
         */
        public long getPersonCount() {
            return personCount;
        }

        public void setPersonCount(long personCount) {
            this.personCount = personCount;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public int getEffective() {
            return effective;
        }

        public void setEffective(int effective) {
            this.effective = effective;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

    }
}
