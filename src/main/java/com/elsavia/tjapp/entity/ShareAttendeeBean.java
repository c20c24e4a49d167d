/*
 * Serializable record of one share attendee: the user id, name and host flag can only be read,
 * while the choose flag is the one value that can be changed after creation.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class ShareAttendeeBean implements Serializable {

    private long userId;

    private String name;

    private boolean choose;

    private boolean host;

    public String getName() {
        return name;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isHost() {
        return host;
    }
}
