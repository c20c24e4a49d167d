/*
 * Wraps one file id string, set by the constructor and only read afterwards.
 */
package com.elsavia.tjapp.entity.response;

public class NotifyOrderEvent {
    private String fileid;

    public NotifyOrderEvent(String fileid) {
        this.fileid = fileid;
    }

    public String getFileid() {
        return fileid;
    }

}
