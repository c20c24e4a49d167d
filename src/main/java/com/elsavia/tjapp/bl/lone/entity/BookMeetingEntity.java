/*
 * Serializable booking result that carries the join URL, read through its getter.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class BookMeetingEntity implements Serializable {

    private String joinUrl;

    public String getJoinUrl() {
        return joinUrl;
    }
}
