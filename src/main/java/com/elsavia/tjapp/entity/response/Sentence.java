/*
 * Mutable, serializable record of one transcript sentence: its time span, text, speaker, index
 * positions, highlight flags and two list fields. The copy method lets a caller edit a duplicate
 * without touching the original's lists.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.ArrayList;

public class Sentence implements Serializable, Cloneable {

    private boolean modal;

    private String rl;

    /**
     * startTime and endTime are floats with no unit set here, and nothing in this class checks
     * that startTime is not after endTime.
     */
    private float startTime;

    private float endTime;

    private String content;

    private String wp;

    private int type;

    /**
     * Starts as an empty list, so a fresh sentence never returns null here unless setSjTs(null) is
     * called; cloneSentence handles both cases.
     */
    private ArrayList<Long> sjTs = new ArrayList<>();

    private int index;

    /**
     * startIndex is an int while endIndex is a String, so a caller comparing the two must convert
     * one of them.
     */
    private int startIndex;

    private String endIndex;

    private boolean tagHighLight;

    private boolean noteHighLight;

    private int recordTime;

    private int si;

    private String sc;

    private String speaker;

    private int resultIndex;

    private boolean highLight;

    /**
     * Has no initial value and stays null until setWpro is called.
     */
    private ArrayList<Object> wpro;

    private int selectStartOffset;

    private String format;

    public boolean isModal() {
        return modal;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public String getRl() {
        return rl;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public float getStartTime() {
        return startTime;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWp() {
        return wp;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Long> getSjTs() {
        return sjTs;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up in this
     * sentence.
     */
    public void setSjTs(ArrayList<Long> sjTs) {
        this.sjTs = sjTs;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public String getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(String endIndex) {
        this.endIndex = endIndex;
    }

    public boolean isTagHighLight() {
        return tagHighLight;
    }

    public void setTagHighLight(boolean tagHighLight) {
        this.tagHighLight = tagHighLight;
    }

    public boolean isNoteHighLight() {
        return noteHighLight;
    }

    public void setNoteHighLight(boolean noteHighLight) {
        this.noteHighLight = noteHighLight;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public int getSi() {
        return si;
    }

    public void setSi(int si) {
        this.si = si;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public int getResultIndex() {
        return resultIndex;
    }

    public void setResultIndex(int resultIndex) {
        this.resultIndex = resultIndex;
    }

    public boolean isHighLight() {
        return highLight;
    }

    public void setHighLight(boolean highLight) {
        this.highLight = highLight;
    }

    public ArrayList<Object> getWpro() {
        return wpro;
    }

    public void setWpro(ArrayList<Object> wpro) {
        this.wpro = wpro;
    }

    public int getSelectStartOffset() {
        return selectStartOffset;
    }

    public void setSelectStartOffset(int selectStartOffset) {
        this.selectStartOffset = selectStartOffset;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }


    /**
     * A copy with the same field values, to be changed apart from this sentence.
     */
    public Sentence cloneSentence() {
        try {
            // Object.clone copies every field as is, so the copy would still share both lists; the
            // steps below give the copy lists of its own.
            Sentence copy = (Sentence) super.clone();
            if (sjTs != null) {
                copy.sjTs = new ArrayList<>(sjTs);
            }
            if (wpro != null) {
                // Adding to or removing from the copy's list leaves this sentence's list alone,
                // but the elements themselves, being arbitrary objects, stay shared.
                copy.wpro = new ArrayList<>(wpro);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Sentence implements Cloneable, so super.clone does not throw here and this null is
            // only there to handle the checked exception.
            return null;
        }
    }
}
