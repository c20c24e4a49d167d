package com.elsavia.tjapp.bl.lone.adapter;

/**
 * One speaker's entry in the live transcript list: the original text, its translation, and where
 * the highlight of each last started (-1 before the first highlight).
 */
public class ParticipantItem {
    public boolean isOrisFinal;
    public boolean isEnd;

    private String name;
    private String oris = "";
    private String trans = "";
    private int orisCursor = -1;
    private int orisCursorLength;
    private int transCursor = -1;
    private int transCursorLength;
    private long lastUpdateTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOris() {
        return oris;
    }

    public void setOris(String oris) {
        this.oris = oris;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public int getOrisCursor() {
        return orisCursor;
    }

    public void setOrisCursor(int orisCursor) {
        this.orisCursor = orisCursor;
    }

    public int getOrisCursorLength() {
        return orisCursorLength;
    }

    public void setOrisCursorLength(int orisCursorLength) {
        this.orisCursorLength = orisCursorLength;
    }

    public int getTransCursor() {
        return transCursor;
    }

    public void setTransCursor(int transCursor) {
        this.transCursor = transCursor;
    }

    public int getTransCursorLength() {
        return transCursorLength;
    }

    public void setTransCursorLength(int transCursorLength) {
        this.transCursorLength = transCursorLength;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
