/*
 * Holds one mutable row of the live transcript. Its public fields are read and written directly,
 * and its private fields go through accessors. Setters store values as given, and the cursor
 * fields start at -1 until a setter changes them.
 */
package com.elsavia.cloudmeetingsdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the live transcript: who spoke, the original text (oris) and its translation (trans),
 * whether the segment is closed, the search matches in it, and where the highlight of the text
 * and of the translation last started (-1 before the first highlight).
 */
public class VoiceTextBean {

    public String aid;
    public String did;
    /**
     * Spelled langauge; the name is used as it stands.
     */
    public String langauge;
    public boolean isEnd;
    /**
     * isOrisFinal has no accessor and is only reached as a public field.
     */
    public boolean isOrisFinal;

    private String id;
    private String sn;
    private String name;
    /**
     * The text and the translation start as empty strings, so the getters return non-null until a
     * setter passes null.
     */
    private String oris = "";
    private String trans = "";
    private long zoomUserId;
    private long firstSpeakTime;
    private long nowSystemTime;
    /**
     * -1 is the value before the first highlight. Each cursor is paired with its length field,
     * which starts at 0.
     */
    private int orisCursor = -1;
    private int orisCursorLength;
    private int transCursor = -1;
    private int transCursorLength;
    /**
     * Starts empty. The getter returns this same list, so callers that add matches change the row
     * itself.
     */
    private List<AlreadyMatcherText> alreadyMatcherTexts = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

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

    public void setZoomUserId(long zoomUserId) {
        this.zoomUserId = zoomUserId;
    }

    public void setFirstSpeakTime(long firstSpeakTime) {
        this.firstSpeakTime = firstSpeakTime;
    }

    /**
     * When the row's text last changed.
     */
    public long getNowSystemTime() {
        return nowSystemTime;
    }

    public void setNowSystemTime(long nowSystemTime) {
        this.nowSystemTime = nowSystemTime;
    }

    /**
     * Writes the public isEnd field, which callers may also set directly.
     */
    public void setEnd(boolean end) {
        isEnd = end;
    }

    public List<AlreadyMatcherText> getAlreadyMatcherTexts() {
        return alreadyMatcherTexts;
    }

    public void setAlreadyMatcherTexts(List<AlreadyMatcherText> alreadyMatcherTexts) {
        // Replaces the list reference rather than copying it, and a null argument makes the getter
        // return null.
        this.alreadyMatcherTexts = alreadyMatcherTexts;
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
}
