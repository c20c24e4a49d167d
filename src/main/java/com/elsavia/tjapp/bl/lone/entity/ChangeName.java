/*
 * Serializable rename message holding the new name, two zoom user ids (the target's and the
 * sender's own) and a device id. The name and device id can be read back. The two ids are only set
 * here.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class ChangeName implements Serializable {

    private String name;

    private long zoomUserId;
    private long ownZoomUserId;

    private String deviceId;

    public String getName() {
        return name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZoomUserId(long zoomUserId) {
        this.zoomUserId = zoomUserId;
    }

    public void setOwnZoomUserId(long ownZoomUserId) {
        this.ownZoomUserId = ownZoomUserId;
    }
}
