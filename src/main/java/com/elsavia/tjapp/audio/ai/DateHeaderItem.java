package com.elsavia.tjapp.audio.ai;

/**
 * Header row at the top of the chat list: the recording's date line.
 */
public class DateHeaderItem {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
