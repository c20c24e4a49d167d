/*
 * Serializable record of a mute switch: status text, target and own device ids, an integer type
 * and a needs-acknowledgement flag. Its first three fields match MuteRequest; type and isNeedAck
 * are added here.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class Mute implements Serializable {
    private String switchStatus;
    private long deviceId;
    private long ownDeviceId;
    private int type;
    private boolean isNeedAck;

    /**
     * Named setIsNeedAck/getIsNeedAck, whereas SilenceStatus exposes its flag of the same name
     * through isNeedAck()/setNeedAck().
     */
    public void setIsNeedAck(boolean isNeedAck){
        this.isNeedAck = isNeedAck;
    }
    public boolean getIsNeedAck(){
        return isNeedAck;
    }
    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getOwnDeviceId() {
        return ownDeviceId;
    }

    public void setOwnDeviceId(long ownDeviceId) {
        this.ownDeviceId = ownDeviceId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }
}
