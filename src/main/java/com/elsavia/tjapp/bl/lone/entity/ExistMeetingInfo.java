/*
 * Describes whether a meeting exists and, if it does, its details. The outer object holds an
 * existence flag and one MeetingInfoBean. That bean holds times, ids, credentials, a token and a
 * nested bean with an email and password. Apart from the accessors, the only logic is
 * isSameMeeting, which compares a caller's meeting id and password, as text, with the stored
 * onShowMeetingId and password. A meetingInfo must be set before that method is called.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class ExistMeetingInfo extends BaseL1Entity {


    private MeetingInfoBean meetingInfo;
    /**
     * Top-level existence flag; MeetingInfoBean keeps its own isExist, and the two are set
     * independently of each other.
     */
    private boolean isExist;

    public MeetingInfoBean getMeetingInfo() {
        return meetingInfo;
    }

    public void setMeetingInfo(MeetingInfoBean meetingInfo) {
        this.meetingInfo = meetingInfo;
    }

    public boolean isIsExist() {
        return isExist;
    }

    public void setIsExist(boolean isExist) {
        this.isExist = isExist;
    }


    /**
     * Turns the stored long id and the stored password into text with String.valueOf, and needs
     * both to match exactly. Example: meetingId "8801234" against onShowMeetingId 8801234 with
     * equal passwords gives true, but "08801234" gives false because leading zeros are kept. A
     * null meetingInfo, meetingId or password throws NullPointerException. A null stored password
     * becomes the text "null".
     */
    @Override
    public boolean isSameMeeting(String meetingId, String password) {
        if (meetingId.equals(String.valueOf(meetingInfo.onShowMeetingId))
                && password.equals(String.valueOf(meetingInfo.password))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static nested, so it can be built without an outer instance; the outer class reads its
     * private onShowMeetingId and password fields directly.
     */
    public static class MeetingInfoBean {

        /**
         * The time values startTime, meetingLimitTime and meetingRemindTime are kept as strings
         * and are not parsed or checked here.
         */
        private String startTime;
        private String joinUrl;
        private String password;
        private String meeting_node_url;
        private long deviceIdForApp;
        /**
         * The id that isSameMeeting compares against; when unset it is 0, which only a caller id
         * of "0" matches.
         */
        private long onShowMeetingId;

        private MasterZoomInfoBean masterZoomInfo;
        /**
         * Kept as text here, unlike the long ids beside it, and isSameMeeting does not use it.
         */
        private String pmi;
        private boolean isExist;
        private long connectMeetingId;
        private String token;
        private String meetingLimitTime;
        private String zoomMeetingPassword;
        private int feeType;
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

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getMeeting_node_url() {
            return meeting_node_url;
        }

        public void setMeeting_node_url(String meeting_node_url) {
            this.meeting_node_url = meeting_node_url;
        }

        public long getDeviceIdForApp() {
            return deviceIdForApp;
        }

        public void setDeviceIdForApp(long deviceIdForApp) {
            this.deviceIdForApp = deviceIdForApp;
        }

        public long getOnShowMeetingId() {
            return onShowMeetingId;
        }

        public void setOnShowMeetingId(long onShowMeetingId) {
            this.onShowMeetingId = onShowMeetingId;
        }

        public MasterZoomInfoBean getMasterZoomInfo() {
            return masterZoomInfo;
        }

        public void setMasterZoomInfo(MasterZoomInfoBean masterZoomInfo) {
            this.masterZoomInfo = masterZoomInfo;
        }

        public String getPmi() {
            return pmi;
        }

        public void setPmi(String pmi) {
            this.pmi = pmi;
        }

        public boolean isIsExist() {
            return isExist;
        }

        public void setIsExist(boolean isExist) {
            this.isExist = isExist;
        }

        public long getConnectMeetingId() {
            return connectMeetingId;
        }

        public void setConnectMeetingId(long connectMeetingId) {
            this.connectMeetingId = connectMeetingId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getMeetingLimitTime() {
            return meetingLimitTime;
        }

        public void setMeetingLimitTime(String meetingLimitTime) {
            this.meetingLimitTime = meetingLimitTime;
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

        public String getMeetingRemindTime() {
            return meetingRemindTime;
        }

        public void setMeetingRemindTime(String meetingRemindTime) {
            this.meetingRemindTime = meetingRemindTime;
        }

        /**
         * Holds one email and password pair; the field holding it on MeetingInfoBean stays null
         * until setMasterZoomInfo is called.
         */
        public static class MasterZoomInfoBean {

            private String zoomEmail;
            private String zoomPassword;

            public String getZoomEmail() {
                return zoomEmail;
            }

            public void setZoomEmail(String zoomEmail) {
                this.zoomEmail = zoomEmail;
            }

            public String getZoomPassword() {
                return zoomPassword;
            }

            public void setZoomPassword(String zoomPassword) {
                this.zoomPassword = zoomPassword;
            }
        }
    }
}
