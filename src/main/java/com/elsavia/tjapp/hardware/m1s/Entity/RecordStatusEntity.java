package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * Recorder record state answer (status) to an IoT command.
 */
public class RecordStatusEntity extends CommandBaseData {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
