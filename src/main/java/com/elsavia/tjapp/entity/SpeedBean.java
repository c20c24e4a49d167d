/*
 * Serializable speed option: the speed string is fixed at construction, and the selected flag can
 * be toggled later.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class SpeedBean implements Serializable {

    private boolean selected;

    private String speed;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSpeed() {
        return speed;
    }

    /**
     * Leaves selected at false, the boolean default, so the option starts unselected.
     */
    public SpeedBean(String speed) {
        this.speed = speed;
    }

    public SpeedBean(String speed, boolean selected) {
        this.speed = speed;
        this.selected = selected;
    }
}
