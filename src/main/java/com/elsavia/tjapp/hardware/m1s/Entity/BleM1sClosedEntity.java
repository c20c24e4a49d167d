/*
 * Serializable holder of a single closed flag, fixed when the object is constructed.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import java.io.Serializable;

/**
 * m1s 关闭了的信息
 */

public class BleM1sClosedEntity implements Serializable {
    private boolean isClosed;

    public BleM1sClosedEntity(boolean isClosed) {
        this.isClosed = isClosed;
    }
}
