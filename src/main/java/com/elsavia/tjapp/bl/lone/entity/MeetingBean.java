/*
 * Exposes two public String fields that are read and written directly; both start as null.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class MeetingBean {
    public String pmi;
    public String iflyMeetingId;
}
