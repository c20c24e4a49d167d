package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class SilenceAck implements Serializable {

    private boolean accept;

    public void setAccept(boolean accept) {
        this.accept = accept;
    }
}
