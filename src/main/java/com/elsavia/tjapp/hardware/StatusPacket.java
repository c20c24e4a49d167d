/*
 * Device packet with one more status byte, which starts at -1 like the inherited status.
 */
package com.elsavia.tjapp.hardware;

public class StatusPacket extends DevicePacket {
    private byte extraStatus = (byte) -1;

    public byte getExtraStatus() {
        return this.extraStatus;
    }

    public void setExtraStatus(byte extraStatus) {
        this.extraStatus = extraStatus;
    }
}
