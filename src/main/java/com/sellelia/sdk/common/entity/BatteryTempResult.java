/*
 * Adds one integer battery temperature to the shared status fields; toString prints only that
 * value, not the inherited fields.
 */
package com.sellelia.sdk.common.entity;

public class BatteryTempResult extends BaseResult {

    private int batTemp;

    public int getBatTemp() {
        return batTemp;
    }

    public void setBatTemp(int batTemp) {
        this.batTemp = batTemp;
    }

    @Override
    public String toString() {
        return "BatteryTempResult{" +
                "batTemp=" + batTemp +
                '}';
    }
}
