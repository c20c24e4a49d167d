package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * Plain recorder answer carrying a status.
 */
public class M1sBaseEntity extends CommandBaseData {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
