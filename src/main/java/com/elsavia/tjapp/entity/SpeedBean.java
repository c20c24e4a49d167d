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
    // TODO-CTORS ["String", "String,boolean"]
}
