/*
 * Boolean latch where only the first trySet after creation or reset returns true.
 */
package com.elsavia.tjapp.main.fold;

final class SingleShotFlag {

    private boolean flag;

    void reset() {
        flag = false;
    }

    boolean isSet() {
        return flag;
    }

    boolean trySet() {
        if (flag) return false;
        flag = true;
        return true;
    }
}
