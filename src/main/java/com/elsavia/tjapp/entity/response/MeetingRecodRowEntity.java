/*
 * Meeting record list: the rows, a separate unread list, a total count, and a device URL and
 * h5url. Each RowsBean holds one record's dates, ids, host info, password, permission, size and
 * type. MeetingAppointmentRowEntity.RowsBean extends this RowsBean with no fields of its own, so
 * any change to the fields here also changes appointment rows.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class MeetingRecodRowEntity implements Serializable {

    /**
     * Null unless filled; no empty default list is set.
     */
    private List<MeetingRecodRowEntity.RowsBean> rows;

    /**
     * A separate list from rows. The class neither links the two nor keeps them from sharing
     * entries.
     */
    private List<MeetingRecodRowEntity.RowsBean> unread;

    /**
     * Not derived from rows, so it can differ from rows.size().
     */
    private int total;

    private String deviceUrl;

    private String h5url;

    public List<MeetingRecodRowEntity.RowsBean> getRows() {
        return rows;
    }

    public List<MeetingRecodRowEntity.RowsBean> getUnread() {
        return unread;
    }

    public int getTotal() {
        return total;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public String getH5url() {
        return h5url;
    }

    /**
     * Only isNew, status, password and meetingName have setters. Every other field is read-only
     * here and keeps its default unless filled from outside.
     */
    public static class RowsBean implements Serializable {

        private String startYear;

        private String startDate;

        private String timeStr;

        private String year;

        /**
         * Because of the field name, the accessors are isNew() and setNew(), not isIsNew().
         */
        private boolean isNew;

        /**
         * time is a long and timeStr a string; nothing here keeps them in step.
         */
        private long time;

        private String id;

        private String status;

        private String meetingId;

        /**
         * An int, kept apart from the boolean host field, and the class does not keep the two
         * consistent.
         */
        private int meetingHost;

        private String password;

        private String localPmi;

        private String switchTranscription;

        private String roleName;

        private String title;

        /**
         * An int whose values the class does not define.
         */
        private int meetingSummaryViewPermission;

        /**
         * startTime and endTime are strings, unlike time, which is a long.
         */
        private String startTime;

        private String endTime;

        private boolean host;

        private String meetingName;

        private String mid;

        private String key;

        /**
         * A long, so sizes past the int range fit.
         */
        private long size;

        private String type;

        public String getStartYear() {
            return startYear;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public String getYear() {
            return year;
        }

        public boolean isNew() {
            return isNew;
        }

        /**
         * Lets callers flip the flag on a row that is already loaded.
         */
        public void setNew(boolean isNew) {
            this.isNew = isNew;
        }

        public long getTime() {
            return time;
        }

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Lets callers change a row's status in place; the new value is not checked.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public int getMeetingHost() {
            return meetingHost;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getLocalPmi() {
            return localPmi;
        }

        public String getSwitchTranscription() {
            return switchTranscription;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getTitle() {
            return title;
        }

        public int getMeetingSummaryViewPermission() {
            return meetingSummaryViewPermission;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public boolean isHost() {
            return host;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public void setMeetingName(String meetingName) {
            this.meetingName = meetingName;
        }

        public String getMid() {
            return mid;
        }

        public String getKey() {
            return key;
        }

        public long getSize() {
            return size;
        }

        public String getType() {
            return type;
        }
    }
}
