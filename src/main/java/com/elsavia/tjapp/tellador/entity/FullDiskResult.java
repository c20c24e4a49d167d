/*
 * Carries a single long, diskFull, with accessors and a toString for logging.
 */
package com.elsavia.tjapp.tellador.entity;

import com.elsavia.tjapp.ble.entity.BaseBean;

public class FullDiskResult extends BaseBean {
    private long diskFull;

    public long getDiskFull() {
        return diskFull;
    }

    public void setDiskFull(long diskFull) {
        this.diskFull = diskFull;
    }

    @Override
    public String toString() {
        return "FullDiskResult{" +
                "diskFull=" + diskFull +
                '}';
    }
}
