/*
 * Wraps a list of TransData entries, each holding a meeting id, finish time, status and percent,
 * all as strings.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.util.List;

public class OfflineTransEntity {

    /**
     * Null until set; getData returns the stored list itself, not a copy.
     */
    private List<TransData> data;

    public List<TransData> getData() {
        return data;
    }

    public void setData(List<TransData> data) {
        this.data = data;
    }


    /**
     * A non-static inner class, so every TransData needs an enclosing OfflineTransEntity
     * (outer.new TransData()). TransferResult.BodyBean is static and does not.
     */
    public class TransData {
        private String meetingId;
        private String finishTime;
        private String transStatus;
        /**
         * Kept as text; nothing here parses it or checks its range.
         */
        private String percent;

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public String getTransStatus() {
            return transStatus;
        }

        public void setTransStatus(String transStatus) {
            this.transStatus = transStatus;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }
}
