/*
 * Holds one long quota total on top of BaseL1Entity.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class RemainTransDurationEntity extends BaseL1Entity {
    private long totalQutas;

    public long getTotalQutas() {
        return totalQutas;
    }

    /**
     * The int argument widens to long, so 3600 is stored as 3600L.
     */
    public void setTotalQutas(int totalQutas) {
        this.totalQutas = totalQutas;
    }
}
