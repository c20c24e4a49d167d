/*
 * Holds one battery notification from the pen as a single int level, with a getter, a setter and a
 * toString that prints the level.
 */
package com.elsavia.tjapp.tellador.entity;

import com.elsavia.tjapp.ble.entity.BaseBean;

/**
 * Pen notification of the battery level.
 */
public class BatteryAmountResult extends BaseBean {
    /**
     * A plain int, so a notification that carries no level reads as 0.
     */
    private int batLevel;

    public int getBatLevel() {
        return batLevel;
    }

    public void setBatLevel(int batLevel) {
        this.batLevel = batLevel;
    }

    @Override
    public String toString() {
        return "BatteryAmountResult{" +
                "batLevel=" + batLevel +
                '}';
    }
}
