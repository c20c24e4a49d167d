/*
 * Holds the outcome of a hardware query: a validity flag plus either an int code, which stays -1
 * unless the constructor supplies one, or a DeviceInfoResult. Which of these is filled depends on
 * the constructor used; pending starts true and finished starts false.
 */
package com.elsavia.tjapp.hardware;

public class HardwareResultHolder {
    private boolean valid;
    private boolean pending = true;
    private boolean finished = false;
    private DeviceInfoResult info;
    private int code = -1;

    public int getCode() {
        return code;
    }

    public DeviceInfoResult getInfo() {
        return info;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isFinished() {
        return finished;
    }

    public HardwareResultHolder(boolean valid, int code) {
        this.valid = valid;
        this.code = code;
    }

    public HardwareResultHolder() {
    }

    public HardwareResultHolder(boolean valid) {
        this.valid = valid;
    }

    public HardwareResultHolder(boolean valid, DeviceInfoResult info) {
        this.valid = valid;
        this.info = info;
    }
}
