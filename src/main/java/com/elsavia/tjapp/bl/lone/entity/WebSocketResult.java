/*
 * Envelope of a meeting command: the command name and its data as a JSON string. ListHelper fills
 * both fields, serializes the whole object to JSON and sends that text over the command socket.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class WebSocketResult implements Serializable {

    private String command;

    private String data;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setData(String data) {
        this.data = data;
    }
}
