/*
 * Mutable holder for one result record: an end flag, a sequence number, result texts, a type, a
 * start and end time, a JSON string and two ints. Callers fill most fields through setters.
 * resultIndex and recordTime have only getters, so the class never assigns them and they read 0
 * unless filled from outside.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class DataWrap implements Serializable {

    /**
     * False by default until setTransEnd(true) is called.
     */
    private boolean transEnd;

    private int sn;

    private String transResult;

    private String type;

    /**
     * startTime and endTime are longs, and nothing here checks that endTime is not before
     * startTime.
     */
    private long startTime;

    private long endTime;

    private String result;

    /**
     * Kept as a plain string; nothing here parses or validates it as JSON.
     */
    private String wrapJson;

    private int resultIndex;

    private int recordTime;

    public boolean isTransEnd() {
        return transEnd;
    }

    public void setTransEnd(boolean transEnd) {
        this.transEnd = transEnd;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getTransResult() {
        return transResult;
    }

    public void setTransResult(String transResult) {
        this.transResult = transResult;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setWrapJson(String wrapJson) {
        this.wrapJson = wrapJson;
    }

    public int getResultIndex() {
        return resultIndex;
    }

    public int getRecordTime() {
        return recordTime;
    }
}
