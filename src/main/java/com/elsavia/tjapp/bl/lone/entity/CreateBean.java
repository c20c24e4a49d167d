/*
 * Serializable record of a created meeting and its owner: meeting id and PMI as strings, a numeric
 * localPmi and deviceId, node URL, a use_pmi flag, a type string, first and last name, email, and
 * creation and last-login times. The accessors add no checks, so null strings pass straight
 * through. Unset longs read 0 and use_pmi reads false.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class CreateBean implements Serializable {
    private String meeting_node_url;
    private long localPmi;
    /**
     * Here the meeting id is a String, while ChangeNodeInfo stores it as a long, so moving a value
     * between the two needs explicit parsing or formatting.
     */
    private String meetingId;
    private String last_name;
    /**
     * Kept as raw text; no date parsing or format checking happens in this class.
     */
    private String created_at;
    private String first_name;
    /**
     * PMI as text, held alongside the numeric localPmi with no conversion between them.
     */
    private String pmi;
    private String last_login_time;

    public String getMeeting_node_url() {
        return meeting_node_url;
    }

    public void setMeeting_node_url(String meeting_node_url) {
        this.meeting_node_url = meeting_node_url;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public boolean isUse_pmi() {
        return use_pmi;
    }

    public void setUse_pmi(boolean use_pmi) {
        this.use_pmi = use_pmi;
    }

    private boolean use_pmi;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public long getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(long localPmi) {
        this.localPmi = localPmi;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Free-form text with no set of allowed values enforced here.
     */
    private String type;
    private String email;
    private long deviceId;
}
