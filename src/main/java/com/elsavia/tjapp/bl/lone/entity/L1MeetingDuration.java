/*
 * Holds two time values, overTime and remindTime, as plain strings on top of BaseL1Entity; they
 * are not parsed, so callers get the text as stored.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class L1MeetingDuration extends BaseL1Entity {
    String overTime;
    String remindTime;

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }
}
