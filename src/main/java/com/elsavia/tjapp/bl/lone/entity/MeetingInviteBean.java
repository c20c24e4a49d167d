/*
 * Holds the data of one meeting invitation: the sender id and name, a message, status, invite
 * time, message id, meeting id, password, a long localPmi and an open flag. It implements
 * Serializable so it can be written out whole. No serialVersionUID is declared, so the JVM derives
 * one from the class shape, and changing any field changes that value.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class MeetingInviteBean implements Serializable {

    /**
     * The sender id and meetingId are kept as strings, while localPmi, status and the time values
     * are longs.
     */
    private String fromAid;
    private long status;
    private String message;
    private long inviteTime;
    private long messageId;
    private String realName;
    private  long localPmi;
    private String password;
    private String meetingId;
    /**
     * The accessors are isOpen and setOpen rather than field-style names; the flag defaults to
     * false.
     */
    private boolean isOpen;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }



    public long getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(long localPmi) {
        this.localPmi = localPmi;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(long inviteTime) {
        this.inviteTime = inviteTime;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getFromAid() {
        return fromAid;
    }

    public void setFromAid(String fromAid) {
        this.fromAid = fromAid;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
