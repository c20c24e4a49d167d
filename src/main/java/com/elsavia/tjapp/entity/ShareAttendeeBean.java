package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class ShareAttendeeBean implements Serializable {

    private String name;

    private boolean choose;

    private boolean host;

    public String getName() {
        return name;
    }

    public boolean isChoose() {
        return choose;
    }

    public boolean isHost() {
        return host;
    }
}
