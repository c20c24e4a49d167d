/*
 * Holds the fields decoded from one device packet on top of HardwareResult: module and message
 * ids, a status byte, a request type, a code and an ignore flag.
 */
package com.elsavia.tjapp.hardware;

public class DevicePacket extends HardwareResult {
    private int code;
    private boolean ignore;
    private int moduleId;
    private int msgId;
    private int requestType;
    private byte status;

    /**
     * Begins with status -1, ignore true and both ids -1, while code and requestType stay 0. A
     * packet whose fields are never set can therefore be told apart from one carrying real values.
     */
    public DevicePacket() {
        this.status = (byte) -1;
        this.ignore = true;
        this.moduleId = -1;
        this.msgId = -1;
    }

    public int getRequestType() {
        return this.requestType;
    }

    public byte getStatus() {
        return this.status;
    }

    public boolean isIgnore() {
        return this.ignore;
    }

    public int getModuleId() {
        return this.moduleId;
    }

    public int getMsgId() {
        return this.msgId;
    }

    public int getCode() {
        return this.code;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
