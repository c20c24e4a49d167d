/*
 * Holds a serializable click flag, int index and long time, each read and written through plain
 * accessors with no checks.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class TimeAndIndex implements Serializable {
    /**
     * These fields have package access, so code in this package can write them directly and skip
     * the setters.
     */
    boolean isClickBottom;
    int index;
    long time;

    public int getIndex() {
        return index;
    }

    public long getTime() {
        return time;
    }

    public boolean isClickBottom() {
        return isClickBottom;
    }

    public void setClickBottom(boolean clickBottom) {
        isClickBottom = clickBottom;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
