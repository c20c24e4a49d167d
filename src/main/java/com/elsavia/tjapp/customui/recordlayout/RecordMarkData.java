/*
 * Holds an immutable snapshot of mark times and marks; the constructor copies both lists, so later
 * changes to the caller's lists do not show through.
 */
package com.elsavia.tjapp.customui.recordlayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordMarkData {
    private final List<Long> timestamps;
    private final List<RecordMark> marks;

    public RecordMarkData(@NonNull List<Long> timestamps, @NonNull List<RecordMark> marks) {
        // A null argument becomes an empty list despite the annotation, so the getters never
        // return null.
        this.timestamps = Collections.unmodifiableList(new ArrayList<>(timestamps == null ? Collections.<Long>emptyList() : timestamps));
        this.marks = Collections.unmodifiableList(new ArrayList<>(marks == null ? Collections.<RecordMark>emptyList() : marks));
    }

    @NonNull
    public List<Long> getTimestamps() {
        return timestamps;
    }

    @NonNull
    public List<RecordMark> getMarks() {
        return marks;
    }
}
