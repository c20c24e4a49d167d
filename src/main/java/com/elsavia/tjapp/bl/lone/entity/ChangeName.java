package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class ChangeName implements Serializable {

    private String name;

    private long zoomUserId;

    public void setName(String name) {
        this.name = name;
    }

    public void setZoomUserId(long zoomUserId) {
        this.zoomUserId = zoomUserId;
    }
}
