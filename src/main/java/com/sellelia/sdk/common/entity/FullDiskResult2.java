/*
 * Adds one long disk-full value to the shared status fields; toString prints only that value.
 */
package com.sellelia.sdk.common.entity;

public class FullDiskResult2 extends BaseResult {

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
