/*
 * Holds the parsed reply to a join-meeting request. BaseEntity supplies the status fields
 * mSuccessful, mDesc and retCode, and biz carries the meeting details in the nested BizBean, which
 * may in turn hold a MasterZoomInfoBean. The classes contain only fields with getters and setters,
 * and no setter checks or converts its value. Any field left unset stays null, 0 or false.
 * toString prints the status fields and then biz, which hands off to BizBean.toString.
 */
package com.elsavia.tjapp.entity.response;

public class JoinMeetingEntity extends BaseEntity {

    /**
     * Null until setBiz is called; toString then prints the text null for it rather than failing.
     */
    private BizBean biz;

    public BizBean getBiz() {
        return biz;
    }

    public void setBiz(BizBean biz) {
        this.biz = biz;
    }

    @Override
    public String toString() {
        // String concatenation calls biz's toString implicitly, so the nested bean's fields appear
        // inline inside these braces.
        return "JoinMeetingEntity{" +
                "biz=" + biz +
                ", mSuccessful=" + mSuccessful +
                ", mDesc='" + mDesc + '\'' +
                ", retCode='" + retCode + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be created without a JoinMeetingEntity instance. Every field
     * is independent, and each getter returns exactly what the matching setter stored.
     */
    public static class BizBean {

        private String password;//会议密码
        private String meeting_node_url;//zoom会议节点地址
        private String connectMeetingId;//连接会议ID
        private String pmi;//PmiId或会议Id
        private String token;
        private String deviceIdForApp;//设备Id

        private String onShowMeetingId;//会议号，用于客户端默认显示会议号
        private String zoomEmail;//（zoom会议返回 主账号邮箱）
        private String zoomPassword;//（zoom会议返回）
        private String zoomMeetingPassword;//（zoom会议返回 供从属账号加入会议使用）
        private String joinUrl;    //会议link
        private String startTime;//会议开始时间
        private String meetingLimitTime;//免费时长超时后，提示用户需要付费的会议时长
        /**
         * Primitive int, so an unset fee type reads as 0, not null, and looks the same as an
         * explicit 0.
         */
        private int feeType; //付费类型
        /**
         * Null unless set. It holds a separate zoomEmail and zoomPassword pair, kept apart from
         * the fields of the same names on this bean.
         */
        private MasterZoomInfoBean masterZoomInfo; //如果当前账号为从属账号，那么获取主账号的zoomEmail和zoomPassword

        /**
         * Primitive boolean that defaults to false. Its accessors are isIsExist and setIsExist,
         * which keep the field's is prefix in both names.
         */
        private boolean isExist;
        /**
         * Kept as a raw String, like startTime and meetingLimitTime; nothing here parses or checks
         * its format.
         */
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

        public String getOnShowMeetingId() {
            return onShowMeetingId;
        }

        public void setOnShowMeetingId(String onShowMeetingId) {
            this.onShowMeetingId = onShowMeetingId;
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

        public String getConnectMeetingId() {
            return connectMeetingId;
        }

        public void setConnectMeetingId(String connectMeetingId) {
            this.connectMeetingId = connectMeetingId;
        }

        public String getPmi() {
            return pmi;
        }

        public void setPmi(String pmi) {
            this.pmi = pmi;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getDeviceIdForApp() {
            return deviceIdForApp;
        }

        public void setDeviceIdForApp(String deviceIdForApp) {
            this.deviceIdForApp = deviceIdForApp;
        }

        public String getZoomMeetingPassword() {
            return zoomMeetingPassword;
        }

        public void setZoomMeetingPassword(String zoomMeetingPassword) {
            this.zoomMeetingPassword = zoomMeetingPassword;
        }

        @Override
        public String toString() {
            // Prints everything on one line. masterZoomInfo is quoted and printed through its own
            // toString, while feeType and isExist appear unquoted because they are primitives.
            return "BizBean{" +
                    "password='" + password + '\'' +
                    ", meeting_node_url='" + meeting_node_url + '\'' +
                    ", connectMeetingId='" + connectMeetingId + '\'' +
                    ", pmi='" + pmi + '\'' +
                    ", token='" + token + '\'' +
                    ", deviceIdForApp='" + deviceIdForApp + '\'' +
                    ", onShowMeetingId='" + onShowMeetingId + '\'' +
                    ", zoomEmail='" + zoomEmail + '\'' +
                    ", zoomPassword='" + zoomPassword + '\'' +
                    ", zoomMeetingPassword='" + zoomMeetingPassword + '\'' +
                    ", meetingLimitTime='" + meetingLimitTime + '\'' +
                    ", feeType=" + feeType +
                    ", masterZoomInfo='" + masterZoomInfo + '\'' +
                    ", isExist=" + isExist +
                    ", meetingRemindTime='" + meetingRemindTime + '\'' +
                    '}';
        }

        public String getMeetingLimitTime() {
            return meetingLimitTime;
        }

        public void setMeetingLimitTime(String meetingLimitTime) {
            this.meetingLimitTime = meetingLimitTime;
        }

        public int getFeeType() {
            return feeType;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }

        public MasterZoomInfoBean getMasterZoomInfo() {
            return masterZoomInfo;
        }

        public void setMasterZoomInfo(MasterZoomInfoBean masterZoomInfo) {
            this.masterZoomInfo = masterZoomInfo;
        }

        public boolean isIsExist() {
            return isExist;
        }

        public void setIsExist(boolean isExist) {
            this.isExist = isExist;
        }

        public String getMeetingRemindTime() {
            return meetingRemindTime;
        }

        public void setMeetingRemindTime(String meetingRemindTime) {
            this.meetingRemindTime = meetingRemindTime;
        }
    }

    /**
     * Static nested class holding only an email and password pair. It defines no toString, so
     * printing it shows Object's default form of class name and hash.
     */
    public static class MasterZoomInfoBean {

        private String zoomEmail;//主账号邮箱
        private String zoomPassword;//zoomPassword主账号密码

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
