/*
 * Serializable event whose int type is fixed in the constructor and read through its getter.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class CloseEvent implements Serializable {

    private int type;

    public CloseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
