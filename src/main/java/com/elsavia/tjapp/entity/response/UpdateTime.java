package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

/**
 * Last increment times of a user's record list: time for the records, hjTime for the second list
 * the increment request sends as hjUpdateTime.
 */
public class UpdateTime implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String userId;

    private String time;

    private String hjTime;

    public UpdateTime(Long id, String userId, String time, String hjTime) {
        this.id = id;
        this.userId = userId;
        this.time = time;
        this.hjTime = hjTime;
    }

    public UpdateTime() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHjTime() {
        return this.hjTime;
    }

    public void setHjTime(String hjTime) {
        this.hjTime = hjTime;
    }
}
