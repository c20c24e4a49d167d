/*
 * Response holder for creating a meeting: a return code and a description at the top level, plus a
 * nested BizBean with the created meeting's details. Every accessor just reads or writes one
 * field, with no checks or conversion. A field that is never set stays null if it is a String, or
 * 0 if it is a long or int.
 */
package com.elsavia.tjapp.entity.response;

public class CreateMeetingSucessEntity {

    /**
     * The return code is kept as a String, so callers compare it as text rather than as a number.
     */
    private String retcode;
    private String desc;
    /**
     * Null until setBiz is called, so the meeting details are absent when the response carries
     * none.
     */
    private BizBean biz;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public BizBean getBiz() {
        return biz;
    }

    public void setBiz(BizBean biz) {
        this.biz = biz;
    }

    /**
     * Flat set of meeting attributes from the same response; no method reads one field to compute
     * another.
     */
    public static class BizBean {

        /**
         * Identifiers such as meetingId, deviceIdForApp and initiator are longs and default to 0
         * when unset, so 0 cannot be told apart from a missing value.
         */
        private long meetingId;
        private String token;
        private String joinUrl;
        private int feeType;
        private String zoomEmail;
        private String zoomMeetingPassword;
        private long deviceIdForApp;
        private String zoomPassword;
        private String pmi;
        /**
         * Time values here (startTime, meetingLimitTime, meetingRemindTime) are stored as unparsed
         * Strings; this class does no date handling or checks on their format.
         */
        private String startTime;
        private long initiator;
        /**
         * The underscore name is kept in both the field and its accessors, unlike the camel-case
         * names around it.
         */
        private String meeting_node_url;
        private String meetingLimitTime;
        private String meetingRemindTime;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getJoinUrl() {
            return joinUrl;
        }

        public void setJoinUrl(String joinUrl) {
            this.joinUrl = joinUrl;
        }

        public String getMeeting_node_url() {
            return meeting_node_url;
        }

        public void setMeeting_node_url(String meeting_node_url) {
            this.meeting_node_url = meeting_node_url;
        }

        public long getInitiator() {
            return initiator;
        }

        public void setInitiator(long initiator) {
            this.initiator = initiator;
        }

        public String getMeetingLimitTime() {
            return meetingLimitTime;
        }

        public void setMeetingLimitTime(String meetingLimitTime) {
            this.meetingLimitTime = meetingLimitTime;
        }

        public long getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(long meetingId) {
            this.meetingId = meetingId;
        }

        public long getDeviceIdForApp() {
            return deviceIdForApp;
        }

        public void setDeviceIdForApp(long deviceIdForApp) {
            this.deviceIdForApp = deviceIdForApp;
        }

        public String getZoomEmail() {
            return zoomEmail;
        }

        public void setZoomEmail(String zoomEmail) {
            this.zoomEmail = zoomEmail;
        }

        public String getZoomMeetingPassword() {
            return zoomMeetingPassword;
        }

        public void setZoomMeetingPassword(String zoomMeetingPassword) {
            this.zoomMeetingPassword = zoomMeetingPassword;
        }

        public int getFeeType() {
            return feeType;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }

        public String getPmi() {
            return pmi;
        }

        public void setPmi(String pmi) {
            this.pmi = pmi;
        }

        public String getZoomPassword() {
            return zoomPassword;
        }

        public void setZoomPassword(String zoomPassword) {
            this.zoomPassword = zoomPassword;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getMeetingRemindTime() {
            return meetingRemindTime;
        }

        public void setMeetingRemindTime(String meetingRemindTime) {
            this.meetingRemindTime = meetingRemindTime;
        }
    }
}
