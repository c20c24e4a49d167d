/*
 * Holds one note or point entry as read from a JSON line, and implements Serializable. Positional
 * and timing fields are plain public ints and longs. Non-empty text marks an entry as a note
 * through isNote, and isDeleted with changeTime drive the selection in RecordFileReader.readNotes.
 * Equality and hashing cover the stored fields but not the two transient flags.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class RecordPoint implements Serializable {
    public long clickTime;
    public int index;
    public int start;
    public int end;
    public int resultIndex;
    public long recordTime;
    public long startTime;
    public String text;
    public boolean isDeleted;
    /**
     * Transient keeps isEdit and isSelect out of Java serialization, and Gson skips transient
     * fields by default, so both start false after every parse.
     */
    public transient boolean isEdit;
    public transient boolean isSelect;
    /**
     * Defaults to 0, so in readNotes a JSON line without changeTime loses to any entry in its
     * group that has a positive changeTime.
     */
    public long changeTime = 0;

    public long getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    public RecordPoint(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Gson uses this constructor when it exists, so a parsed line without a start field keeps
     * start at -1 rather than 0, while end stays 0.
     */
    public RecordPoint() {
        start = -1;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    /**
     * Unboxing a null Long here throws NullPointerException.
     */
    public void setClickTime(Long clickTime) {
        this.clickTime = clickTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getResultIndex() {
        return resultIndex;
    }

    public void setResultIndex(int resultIndex) {
        this.resultIndex = resultIndex;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Compares the ten persisted fields, so two entries that differ only in isEdit or isSelect are
     * equal; hashCode hashes the same ten fields to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecordPoint point = (RecordPoint) o;
        return clickTime == point.clickTime &&
                index == point.index &&
                start == point.start &&
                end == point.end &&
                resultIndex == point.resultIndex &&
                recordTime == point.recordTime &&
                startTime == point.startTime &&
                isDeleted == point.isDeleted &&
                changeTime == point.changeTime &&
                Objects.equals(text, point.text);
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so any non-empty text makes the
     * entry a note.
     */
    public boolean isNote() {
        return !TextUtils.isEmpty(text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clickTime, index, start, end, resultIndex, recordTime, startTime, text, isDeleted, changeTime);
    }

    /**
     * Neither changeTime nor the transient flags are printed.
     */
    @Override
    public String toString() {
        return "Point{" +
                "clickTime=" + clickTime +
                ", index=" + index +
                ", start=" + start +
                ", end=" + end +
                ", resultIndex=" + resultIndex +
                ", recordTime=" + recordTime +
                ", startTime=" + startTime +
                ", text='" + text + '\'' +
                ", isDeleted=" + isDeleted +
                '}';
    }
}
