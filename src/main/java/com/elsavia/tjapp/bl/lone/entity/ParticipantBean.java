/*
 * Serializable record of one meeting participant: device id, temporary user id, meeting id, name,
 * language, sn, pmi, creation time and meeting type. It also holds flags for raised hand,
 * initiator, self and transcript choice. There are two pairs of audio and camera flags: the
 * participant's own settings and those imposed by meeting control. They are stored independently,
 * and nothing here keeps them consistent.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class ParticipantBean implements Serializable {
    /**
     * The device id is a String here, while Mute and ChangeNodeInfo store it as a long.
     */
    private String deviceId;
    private long createTime;
    /**
     * The explicit false is the same as the default for a boolean field.
     */
    private boolean ismyself = false;
    private long tmpUserId;
    private long meetingId;
    private String sn;
    private String lang;
    private String name;
    private String pmi;

    public boolean isRaisedHand() {
        return isRaisedHand;
    }

    public void setRaisedHand(boolean raisedHand) {
        isRaisedHand = raisedHand;
    }

    private boolean isRaisedHand;

    /**
     * The getter isMyself and the setter setIsmyself differ in spelling, so JavaBeans
     * introspection sees a readable "myself" and a separate writable "ismyself".
     */
    public boolean isMyself() {
        return ismyself;
    }

    public void setIsmyself(boolean ismyself) {
        this.ismyself = ismyself;
    }

    public boolean isOwnSoundForbid() {
        return isOwnSoundForbid;
    }

    public void setOwnSoundForbid(boolean ownSoundForbid) {
        isOwnSoundForbid = ownSoundForbid;
    }

    public boolean isOwnCameraForbid() {
        return isOwnCameraForbid;
    }

    public void setOwnCameraForbid(boolean ownCameraForbid) {
        isOwnCameraForbid = ownCameraForbid;
    }

    private boolean isOwnSoundForbid; //自己设置的静音状态，true：静音，false：非静音
    private boolean isOwnCameraForbid; //自己设置的摄像头状态，true：关闭，false：打开

    public boolean isInitiator() {
        return isInitiator;
    }

    public void setInitiator(boolean initiator) {
        isInitiator = initiator;
    }

    private boolean isInitiator;
    //会控设置的禁静音状态，true：禁静音，false：解禁音
    private boolean soundForbid;
    //会控设置的禁摄像头状态，true：禁摄像头，false：解禁摄像头
    private boolean cameraForbid;
    /**
     * Integer code with no validation; it defaults to 0 until set.
     */
    private int meetingType;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTmpUserId() {
        return tmpUserId;
    }

    public void setTmpUserId(long tmpUserId) {
        this.tmpUserId = tmpUserId;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSoundForbid() {
        return soundForbid;
    }

    public void setSoundForbid(boolean soundForbid) {
        this.soundForbid = soundForbid;
    }

    public boolean isCameraForbid() {
        return cameraForbid;
    }

    public void setCameraForbid(boolean cameraForbid) {
        this.cameraForbid = cameraForbid;
    }

    /** Whether the transcript shows this attendee's words (chosen in the attendee picker). */
    private boolean choose;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
