package com.sellelia.sdk.common.entity;

/**
 * Device answer about unmounting its storage.
 */
public class DisMountResult extends DiskMountResult {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
