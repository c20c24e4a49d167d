/*
 * Holds one power-off notification from the pen as a single int reason code, with a getter, a
 * setter and a toString that prints it.
 */
package com.elsavia.tjapp.tellador.entity;

import com.elsavia.tjapp.ble.entity.BaseBean;

/**
 * Pen notification that it powers off, with the reason.
 */
public class DevicePowerOffResult extends BaseBean {
    /**
     * A plain int, so a notification that carries no reason reads as 0.
     */
    private int reason;

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "DevicePowerOffResult{" +
                "reason=" + reason +
                '}';
    }
}
