/*
 * Serializable event holding a single int type, read through its getter.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class ActionEvent implements Serializable {

    private int type;

    public int getType() {
        return type;
    }
}
