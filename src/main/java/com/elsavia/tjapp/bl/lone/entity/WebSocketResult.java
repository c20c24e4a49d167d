package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class WebSocketResult implements Serializable {

    private String command;

    public void setCommand(String command) {
        this.command = command;
    }
}
