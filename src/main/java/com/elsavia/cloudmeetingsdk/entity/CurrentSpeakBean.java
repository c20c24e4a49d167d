/*
 * Holds one mutable timestamp; the code fixes no unit or clock for it.
 */
package com.elsavia.cloudmeetingsdk.entity;

/**
 * When the subtitle last changed.
 */
public class CurrentSpeakBean {

    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
