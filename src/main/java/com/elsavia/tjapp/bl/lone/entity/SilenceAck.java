/*
 * Serializable answer to a mute request: whether it was accepted, and the answering device id.
 * Both values are only set here.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class SilenceAck implements Serializable {

    private boolean accept;
    private String deviceId;

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
