/*
 * Holds one charging notification from the pen as a single int status, with a getter, a setter and
 * a toString that prints the status.
 */
package com.elsavia.tjapp.tellador.entity;

import com.elsavia.tjapp.ble.entity.BaseBean;

/**
 * Pen notification of the charging state; status 1 means charging.
 */
public class ChargingStateResult extends BaseBean {
    /**
     * A plain int, so a notification that carries no status reads as 0, which is not charging.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ChargingStateResult{" +
                "status=" + status +
                '}';
    }
}
