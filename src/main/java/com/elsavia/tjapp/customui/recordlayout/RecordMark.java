package com.elsavia.tjapp.customui.recordlayout;

/**
 * One mark tapped during a recording: the tap time and the note text (empty when none). Orders
 * send a list of these as "suijiList".
 */
public class RecordMark {
    private long time;
    private String text;

    public RecordMark(long time, String text) {
        this.time = time;
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }
}
