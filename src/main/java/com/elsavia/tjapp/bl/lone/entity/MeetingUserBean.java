package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class MeetingUserBean implements Serializable {

    public String name;

    public String email;

    public long userId;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
