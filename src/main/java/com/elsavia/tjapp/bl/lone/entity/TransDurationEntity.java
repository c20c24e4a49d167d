/*
 * Holds a duration, an integer source code and a flag saying whether a duration is present; all
 * start at zero or false.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class TransDurationEntity {
    private long duration;
    private int from;
    private boolean hasTransDuration;

    public boolean isHasTransDuration() {
        return hasTransDuration;
    }

    public void setHasTransDuration(boolean hasTransDuration) {
        this.hasTransDuration = hasTransDuration;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The setter takes an int while the field and getter are long, so any value above
     * 2,147,483,647 cannot be set through it.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
