/*
 * Wraps a list of per-card rights records. Each record holds subscription flags, start and end
 * times, used and remaining durations, type and status strings and a card count. Values are stored
 * exactly as set, with no validation and no derived fields. Any relation between them, such as end
 * after start or remaining within total, is left to the code that fills them.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 用户转写卡信息
 */
public class TranscriptRightsEntity implements Serializable {

    /**
     * Fields left unset keep Java defaults: false for both flags, 0 for the times, durations and
     * count, and null for name, type and status.
     */
    public static class UserTranscriptRightsEntity implements Serializable{
        /**
         * 是否为订阅类型
         */
        private boolean subscribe;
        /**
         * 订阅的转写卡，是否可无限时长
         */
        private boolean durationUnlimited;
        /**
         * 订阅的开始时间
         */
        private long startTime;
        /**
         * 订阅的结束时间
         */
        private long endTime;
        /**
         * 订阅中文说明
         */
        private String name;
        /**
         * 已使用时长
         */
        private long usedTime;
        /**
         * 转写卡类型
         */
        private String type;
        /**
         * 转写卡状态
         */
        private String status;
        /**
         * 主卡数量
         */
        private int lordCardCount;
        /**
         * 空闲转写时长
         */
        private long remainIdleTime;
        /**
         * 剩余的加速总时长
         */
        private long remainFastTime;
        /**
         * 加速总时长
         */
        private long fastTime;
        public boolean isSubscribe() {
            return subscribe;
        }

        public void setSubscribe(boolean subscribe) {
            this.subscribe = subscribe;
        }

        public boolean isDurationUnlimited() {
            return durationUnlimited;
        }

        public void setDurationUnlimited(boolean durationUnlimited) {
            this.durationUnlimited = durationUnlimited;
        }

        public long getStartTime() {
            return startTime;
        }

        /**
         * Stored as given; nothing here checks it against endTime.
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Stored as given; no remaining duration is computed from it.
         */
        public long getUsedTime() {
            return usedTime;
        }

        public void setUsedTime(long usedTime) {
            this.usedTime = usedTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getLordCardCount() {
            return lordCardCount;
        }

        /**
         * Plain int assignment, so negative counts are accepted unchanged.
         */
        public void setLordCardCount(int lordCardCount) {
            this.lordCardCount = lordCardCount;
        }

        public long getRemainIdleTime() {
            return remainIdleTime;
        }

        public void setRemainIdleTime(long remainIdleTime) {
            this.remainIdleTime = remainIdleTime;
        }

        public long getRemainFastTime() {
            return remainFastTime;
        }

        /**
         * Independent of fastTime; nothing keeps this value at or below the total.
         */
        public void setRemainFastTime(long remainFastTime) {
            this.remainFastTime = remainFastTime;
        }

        public long getFastTime() {
            return fastTime;
        }

        public void setFastTime(long fastTime) {
            this.fastTime = fastTime;
        }
    }

    /**
     * Null until setRequestLordCardInfoDTOList is called, since no constructor initializes it.
     */
    private List<UserTranscriptRightsEntity> requestLordCardInfoDTOList;

    /**
     * Returns the held list reference directly, so callers must handle null and any edit changes
     * this object.
     */
    public List<UserTranscriptRightsEntity> getRequestLordCardInfoDTOList() {
        return requestLordCardInfoDTOList;
    }

    public void setRequestLordCardInfoDTOList(List<UserTranscriptRightsEntity> requestLordCardInfoDTOList) {
        this.requestLordCardInfoDTOList = requestLordCardInfoDTOList;
    }
}
