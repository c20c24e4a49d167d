/*
 * Serializable holder for meeting details: node URL, numeric meeting id, PMI both as text and as a
 * long localPmi, device and initiator ids, title, password, type and start time, plus flags for
 * started, ending and node change. Because it is Serializable it can travel as an Intent or Bundle
 * extra, and every field, the password included, is written with it. Some fields are declared
 * after their accessors, which has no effect on behaviour. Unset longs read 0, booleans false and
 * strings null.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class ChangeNodeInfo implements Serializable {
    private String meeting_node_url;
    private String startTime;
    private long meetingId;
    private long localPmi;
    private boolean started;
    private String title;
    private long deviceId;
    /**
     * The text pmi and the numeric localPmi are separate fields; nothing here converts one into
     * the other or keeps them equal.
     */
    private String pmi;
    private int meetingType;
    private String password;

    public String getMeeting_node_url() {
        return meeting_node_url;
    }

    public void setMeeting_node_url(String meeting_node_url) {
        this.meeting_node_url = meeting_node_url;
    }

    private long initiator;

    public long getInitiator() {
        return initiator;
    }

    public void setInitiator(long initiator) {
        this.initiator = initiator;
    }

    public String getNode_index() {
        return node_index;
    }

    public void setNode_index(String node_index) {
        this.node_index = node_index;
    }

    private String node_index;

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public long getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(long localPmi) {
        this.localPmi = localPmi;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The accessors are named isIsEnding/setIsEnding because the field is called isEnding, so
     * JavaBeans introspection reports a property named "isEnding".
     */
    public boolean isIsEnding() {
        return isEnding;
    }

    public void setIsEnding(boolean isEnding) {
        this.isEnding = isEnding;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isChangeNode() {
        return changeNode;
    }

    public void setChangeNode(boolean changeNode) {
        this.changeNode = changeNode;
    }

    private boolean isEnding;

    private boolean changeNode;
}
