/*
 * Mutable holder for one int, starting at 0, that can be read and changed through a shared
 * reference.
 */
package com.elsavia.tjapp.hardware;

public class IntHolder {
    private int value;

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
