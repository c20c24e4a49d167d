package com.elsavia.cloudmeetingsdk.entity;

/**
 * One match of the transcript search: the row it is in, where it stands in the row's original
 * text (oris) or translation, and its number among all matches (from 1).
 */
public class AlreadyMatcherText {

    private final int position;
    private final int start;
    private final int end;
    private final boolean oris;
    private final int count;

    public AlreadyMatcherText(int position, int start, int end, boolean oris, int count) {
        this.position = position;
        this.start = start;
        this.end = end;
        this.oris = oris;
        this.count = count;
    }

    public int getPosition() {
        return position;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isOris() {
        return oris;
    }

    public int getCount() {
        return count;
    }
}
