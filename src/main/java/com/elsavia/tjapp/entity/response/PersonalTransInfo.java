/*
 * Serializable holder of three counters, registDays, totalDuration and totalTimes, stored and
 * returned as given without checks. totalDuration is a long, while the other two are ints.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class PersonalTransInfo implements Serializable {
    private int registDays;
    private long totalDuration;
    private int totalTimes;

    public int getRegistDays() {
        return registDays;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setRegistDays(int registDays) {
        this.registDays = registDays;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }
}
