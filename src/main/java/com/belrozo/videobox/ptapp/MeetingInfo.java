/*
 * Holds the data of one meeting as plain fields, each with a getter and setter and no validation.
 * The meeting type is stored as an int code and converted to and from MeetingType in getType and
 * setType. All other accessors pass values through unchanged, and list-valued fields are stored
 * and returned by reference. The units and meanings of numeric fields such as startTime, duration
 * and meetingStatus are therefore set by whatever code fills them.
 */
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;

/**
 * The meeting information entity
 */
public class MeetingInfo {
    /**
     * Each constant matches one int code in the type field, from 0 for PRESCHEDULE to 3 for
     * REPEAT, converted by getType and setType.
     */
    public enum MeetingType {
        PRESCHEDULE, INSTANT, SCHEDULE,
        REPEAT // recurrent meeting
    };

    /**
     * String identifier kept apart from the numeric meetingNumber; the two are set independently,
     * and nothing here keeps them in step.
     */
    private String id;

    private long meetingNumber;

    private String topic;

    private String password;

    private long startTime;

    private int duration;

    /**
     * Int code behind MeetingType: 0 is PRESCHEDULE, 1 INSTANT, 2 SCHEDULE and 3 REPEAT. It
     * defaults to 0, so a new object reports PRESCHEDULE until setType runs.
     */
    private int type;

    private String inviteEmailContent;

    private String inviteEmailContentWithTime;

    private String inviteEmailSubject;

    /**
     * Raw int status code, stored and returned unchanged; this class gives its values no meaning.
     */
    private int meetingStatus;

    private boolean canJoinBeforeHost;

    private String joinMeetingUrl;

    private String callinNumber;

    private boolean PSTNEnabled;

    private String h323Gateway;

    private int repeatType;

    private long repeatEndTime;

    private boolean isAudioOnlyMeeting;

    private boolean isShareOnlyMeeting;

    private boolean isWebinar;

    private String assistantId;

    private String meetingHostName;

    private String meetingHostID;

    private String meetingHostEmail;

    /**
     * Raw int stored and returned as is; unlike type, it has no enum mapping here.
     */
    private int extendMeetingType;

    /**
     * This flag and the four after it are initialized to false, so each reads false until its
     * setter runs.
     */
    private boolean PSTNNeedConfirm1 = false;

    private boolean hostVideoOff = false;

    private boolean attendeeVideoOff = false;

    private boolean voipOff = false;

    private boolean telephonyOff = false;

    /**
     * Package-private and without an initializer, so it stays null until setAlterHost runs; the
     * getter hands back this same list.
     */
    ArrayList<AlterHost> alterHost;

    private String webinarRegUrl;

    /**
     * Starts false; written through setH323Enabled and read through getIsH323Enabled.
     */
    private boolean isH323Enabled = false;

    /**
     * Starts at 0; any int is stored and returned without a range check.
     */
    private int supportCallOutType = 0;

    /**
     * This list and the call-out list below stay null until set, and each is exposed as the stored
     * reference.
     */
    ArrayList<CountryCode> callinCountryCodes;

    ArrayList<CountryCode> calloutCountryCodes;

    private String otherTeleConfInfo;

    private boolean isSelfTelephonyOn;

    /**
     * Kept separate from meetingNumber; nothing here ties the two values together.
     */
    private long originalMeetingNumber;

    private boolean isCnMeeting;

    private String timeZoneId;

    private boolean usePmiAsMeetingID;

    private String defaultcallInCountry;

    private boolean isOnlySignJoin;

    private boolean isOnlySpecifiedDomainsJoin;

    /**
     * A single string, not a list; any splitting into separate domains is left to callers.
     */
    private String specialDomains;

    /**
     * This count and the wait status below are plain ints set by callers; no range is enforced, so
     * negative values pass through.
     */
    private int progressingMeetingCount;

    private int meetingWaitStatus;

    /**
     * Null until setTspCallinInfo runs.
     */
    ArrayList<TSPCallInInfo> tspCallinInfo;

    private AvailableDialinCountry availableDialinCountry;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(long meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returned exactly as set; this class does not define the time unit.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returned exactly as set; no unit or range is enforced.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Maps the stored code back to an enum; any code outside 0 to 3 falls through to SCHEDULE.
     * Example: a stored type of 7 returns SCHEDULE.
     */
    public MeetingType getType() {
        if (type == 0)
            return MeetingType.PRESCHEDULE;
        else if (type == 1)
            return MeetingType.INSTANT;
        else if (type == 2)
            return MeetingType.SCHEDULE;
        else if (type == 3)
            return MeetingType.REPEAT;

        // Fallback for unknown codes, the same result as code 2.
        return MeetingType.SCHEDULE;
    }

    public void setType(MeetingType type) {
        // Switching on a null type throws NullPointerException before any case runs, so the stored
        // code stays unchanged.
        switch (type) {
            case PRESCHEDULE:
                this.type = 0;
                break;
            case INSTANT:
                this.type = 1;
                break;
            case SCHEDULE:
                this.type = 2;
                break;
            case REPEAT:
                this.type = 3;
                break;
            // Not reached by the four current constants; a constant later added to MeetingType
            // would be stored as 2 and read back as SCHEDULE.
            default:
                this.type = 2;
                break;
        }
    }

    public String getInviteEmailContent() {
        return inviteEmailContent;
    }

    public void setInviteEmailContent(String inviteEmailContent) {
        this.inviteEmailContent = inviteEmailContent;
    }

    public String getInviteEmailSubject() {
        return inviteEmailSubject;
    }

    public void setInviteEmailSubject(String inviteEmailSubject) {
        this.inviteEmailSubject = inviteEmailSubject;
    }

    public void setInviteEmailContentWithTime(String inviteEmailContentWithTime) {
        this.inviteEmailContentWithTime = inviteEmailContentWithTime;
    }

    public String getInviteEmailContentWithTime() {
        return this.inviteEmailContentWithTime;
    }

    public int getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(int meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public boolean getCanJoinBeforeHost() {
        return canJoinBeforeHost;
    }

    public void setCanJoinBeforeHost(boolean canJoinBeforeHost) {
        this.canJoinBeforeHost = canJoinBeforeHost;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    /**
     * Returned exactly as set, with no check against startTime.
     */
    public long getRepeatEndTime() {
        return repeatEndTime;
    }

    public void setRepeatEndTime(long repeatEndTime) {
        this.repeatEndTime = repeatEndTime;
    }

    public String getJoinMeetingUrl() {
        return joinMeetingUrl;
    }

    public void setJoinMeetingUrl(String joinMeetingUrl) {
        this.joinMeetingUrl = joinMeetingUrl;
    }

    public String getMeetingHostName() {
        return meetingHostName;
    }

    public void setMeetingHostName(String meetingHostName) {
        this.meetingHostName = meetingHostName;
    }

    public String getCallinNumber() {
        return callinNumber;
    }

    public void setCallinNumber(String callinNumber) {
        this.callinNumber = callinNumber;
    }

    /**
     * Backed by a field whose name starts with a capital letter; the setter assigns it without
     * this because the parameter name differs in case.
     */
    public boolean getPSTNEnabled() {
        return PSTNEnabled;
    }

    public void setPSTNEnabled(boolean pSTNEnabled) {
        PSTNEnabled = pSTNEnabled;
    }

    public String getH323Gateway() {
        return h323Gateway;
    }

    public void setH323Gateway(String h323Gateway) {
        this.h323Gateway = h323Gateway;
    }

    public boolean isAudioOnlyMeeting() {
        return isAudioOnlyMeeting;
    }

    public void setAudioOnlyMeeting(boolean isAudioOnlyMeeting) {
        this.isAudioOnlyMeeting = isAudioOnlyMeeting;
    }

    public boolean getIsShareOnlyMeeting() {
        return isShareOnlyMeeting;
    }

    public void setShareOnlyMeeting(boolean isShareOnlyMeeting) {
        this.isShareOnlyMeeting = isShareOnlyMeeting;
    }

    public boolean isWebinar() {
        return isWebinar;
    }

    public void setWebinar(boolean isWebinar) {
        this.isWebinar = isWebinar;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public void setAssistantId(String assistantId) {
        this.assistantId = assistantId;
    }

    public int getExtendMeetingType(){
        return extendMeetingType;
    }

    public void setExtendMeetingType(int extendMeetingType) {
        this.extendMeetingType = extendMeetingType;
    }

    public String getMeetingHostID() {
        return meetingHostID;
    }

    public void setMeetingHostID(String meetingHostID) {
        this.meetingHostID = meetingHostID;
    }

    public String getMeetingHostEmail() {
        return meetingHostEmail;
    }

    public void setMeetingHostEmail(String meetingHostEmail) {
        this.meetingHostEmail = meetingHostEmail;
    }

    public boolean getPSTNNeedConfirm1(){
        return PSTNNeedConfirm1;
    }

    public void setPSTNNeedConfirm1(boolean pSTNNeedConfirm1) {
        PSTNNeedConfirm1 = pSTNNeedConfirm1;
    }

    public String getWebinarRegUrl() {
        return webinarRegUrl;
    }

    public void setWebinarRegUrl(String regUrl) {
        this.webinarRegUrl = regUrl;
    }

    public boolean getHostVideoOff() {
        return hostVideoOff;
    }

    public void setHostVideoOff(boolean hostVideoOff) {
        this.hostVideoOff = hostVideoOff;
    }

    public boolean getAttendeeVideoOff() {
        return attendeeVideoOff;
    }

    public void setAttendeeVideoOff(boolean attendeeVideoOff) {
        this.attendeeVideoOff = attendeeVideoOff;
    }

    public boolean getVoipOff() {
        return voipOff;
    }

    public void setVoipOff(boolean voipOff) {
        this.voipOff = voipOff;
    }

    public boolean getTelephonyOff() {
        return telephonyOff;
    }

    public void setTelephonyOff(boolean telephonyOff) {
        this.telephonyOff = telephonyOff;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object;
     * null if setAlterHost was never called.
     */
    public ArrayList<AlterHost> getAlterHostList() {
        return alterHost;
    }

    public void setAlterHost(ArrayList<AlterHost> alterHost) {
        this.alterHost = alterHost;
    }

    public int getSupportCallOutType() {
        return supportCallOutType;
    }

    public void setSupportCallOutType(int supportCallOutType) {
        this.supportCallOutType = supportCallOutType;
    }

    public boolean getIsH323Enabled() {
        return isH323Enabled;
    }

    public void setH323Enabled(boolean h323Enabled) {
        isH323Enabled = h323Enabled;
    }

    /**
     * Returns the stored call-out list reference, or null if setCalloutCountryCodes was never
     * called.
     */
    public ArrayList<CountryCode> getCalloutCountryCodesList() {
        return calloutCountryCodes;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getCallinCountryCodesList.
     */
    public void setCallinCountryCodes(ArrayList<CountryCode> callinCountryCodes) {
        this.callinCountryCodes = callinCountryCodes;
    }

    public ArrayList<CountryCode> getCallinCountryCodesList() {
        return callinCountryCodes;
    }

    public void setCalloutCountryCodes(ArrayList<CountryCode> calloutCountryCodes) {
        this.calloutCountryCodes = calloutCountryCodes;
    }

    public String getOtherTeleConfInfo() {
        return otherTeleConfInfo;
    }

    public void setOtherTeleConfInfo(String otherTeleConfInfo) {
        this.otherTeleConfInfo = otherTeleConfInfo;
    }

    public boolean getIsSelfTelephonyOn() {
        return isSelfTelephonyOn;
    }

    public void setIsSelfTelephonyOn(boolean isSelfTelephonyOn) {
        this.isSelfTelephonyOn = isSelfTelephonyOn;
    }

    public long getOriginalMeetingNumber() {
        return originalMeetingNumber;
    }

    public void setOriginalMeetingNumber(long originalMeetingNumber) {
        this.originalMeetingNumber = originalMeetingNumber;
    }

    public boolean getIsCnMeeting() {
        return isCnMeeting;
    }

    public void setIsCnMeeting(boolean isCnMeeting) {
        this.isCnMeeting = isCnMeeting;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public boolean getUsePmiAsMeetingID() {
        return usePmiAsMeetingID;
    }

    public void setUsePmiAsMeetingID(boolean usePmiAsMeetingID) {
        this.usePmiAsMeetingID = usePmiAsMeetingID;
    }

    public String getDefaultcallInCountry() {
        return defaultcallInCountry;
    }

    public void setDefaultcallInCountry(String defaultcallInCountry) {
        this.defaultcallInCountry = defaultcallInCountry;
    }

    public boolean getIsOnlySignJoin() {
        return isOnlySignJoin;
    }

    public void setIsOnlySignJoin(boolean isOnlySignJoin) {
        this.isOnlySignJoin = isOnlySignJoin;
    }

    public boolean getIsOnlySpecifiedDomainsJoin() {
        return isOnlySpecifiedDomainsJoin;
    }

    public void setIsOnlySpecifiedDomainsJoin(boolean isOnlySpecifiedDomainsJoin) {
        this.isOnlySpecifiedDomainsJoin = isOnlySpecifiedDomainsJoin;
    }

    public String getSpecialDomains() {
        return specialDomains;
    }

    public void setSpecialDomains(String specialDomains) {
        this.specialDomains = specialDomains;
    }

    public int getProgressingMeetingCount() {
        return progressingMeetingCount;
    }

    public void setProgressingMeetingCount(int progressingMeetingCount) {
        this.progressingMeetingCount = progressingMeetingCount;
    }

    public int getMeetingWaitStatus() {
        return meetingWaitStatus;
    }

    public void setMeetingWaitStatus(int meetingWaitStatus) {
        this.meetingWaitStatus = meetingWaitStatus;
    }

    /**
     * Returns the stored reference, or null if setTspCallinInfo was never called.
     */
    public ArrayList<TSPCallInInfo> getTspCallinInfoList() {
        return tspCallinInfo;
    }

    /**
     * Keeps the caller's list rather than copying it.
     */
    public void setTspCallinInfo(ArrayList<TSPCallInInfo> tspCallinInfo) {
        this.tspCallinInfo = tspCallinInfo;
    }

    /**
     * Returns the stored object, or null if it was never set.
     */
    public AvailableDialinCountry getAvailableDialinCountry() {
        return availableDialinCountry;
    }

    public void setAvailableDialinCountry(AvailableDialinCountry availableDialinCountry) {
        this.availableDialinCountry = availableDialinCountry;
    }

}
