/*
 * Wraps one boolean, fixed at construction and read through getFlag().
 */
package ble.constants;

public class Flag {
    private boolean flag;

    public Flag(boolean f) {
        flag = f;
    }

    public boolean getFlag() {
        return flag;
    }
}
