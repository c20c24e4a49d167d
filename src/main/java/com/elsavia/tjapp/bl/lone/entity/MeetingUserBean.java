package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

/**
 * A user of the meeting as the in-meeting screen keeps them (name, email, meeting user id), in
 * order of user id.
 */
public class MeetingUserBean implements Serializable, Comparable<MeetingUserBean> {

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

    @Override
    public int compareTo(MeetingUserBean other) {
        return Long.compare(userId, other.userId);
    }
}
