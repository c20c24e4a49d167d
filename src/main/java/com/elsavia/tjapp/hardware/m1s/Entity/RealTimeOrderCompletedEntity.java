/*
 * Holds two long values of a finished real-time order on top of BaseEntity.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

/**
 * Finished real-time order: recorded length and duration.
 */
public class RealTimeOrderCompletedEntity extends BaseEntity {
    /**
     * Both longs read 0 until their setters are called.
     */
    private long length;
    private long duration;

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
