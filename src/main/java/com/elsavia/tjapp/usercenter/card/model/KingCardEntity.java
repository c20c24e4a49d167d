/*
 * Holds one card's summary as received: a card count, start and end times, status, name and used
 * time as strings, plus remaining idle and fast time as longs. Every field is a plain
 * getter/setter pair, so nothing is validated or converted here. toString renders the string
 * fields for logging.
 */
package com.elsavia.tjapp.usercenter.card.model;

import java.io.Serializable;

public class KingCardEntity implements Serializable {
    /**
     * Kept as a String, so callers must parse it before doing any arithmetic.
     */
    private String lordCardCount;
    private String startTime;
    private String endTime;
    private String status;
    private String name;
    private String usedTime;

    /**
     * These two longs are the only numeric fields here; their unit is not set by this class.
     */
    private long remainIdleTime;
    private long remainFastTime;

    public long getRemainIdleTime() {
        return remainIdleTime;
    }

    public void setRemainIdleTime(long remainIdleTime) {
        this.remainIdleTime = remainIdleTime;
    }

    public long getRemainFastTime() {
        return remainFastTime;
    }

    public void setRemainFastTime(long remainFastTime) {
        this.remainFastTime = remainFastTime;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLordCardCount() {
        return this.lordCardCount;
    }

    public void setLordCardCount(String lordCardCount) {
        this.lordCardCount = lordCardCount;
    }

    @Override
    public String toString() {
        // The output covers only the six string fields and leaves out remainIdleTime and
        // remainFastTime, so logs won't show them. For example, name "A" with other fields null
        // prints startTime='null' and so on, then name='A'.
        return "KIngCardEntity{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", status='" + status + '\'' +
                ", name='" + name + '\'' +
                ", usedTime='" + usedTime + '\'' +
                ", lordCardCount='" + lordCardCount + '\'' +
                '}';
    }
}
