/*
 * Holds one boolean flag, initactive, which is false until set.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class ChangHost {

    private boolean initactive;

    public boolean isInitactive() {
        return initactive;
    }

    public void setInitactive(boolean initactive) {
        this.initactive = initactive;
    }
}
