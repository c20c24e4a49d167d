/*
 * Stateless boolean gates; allowSwitch passes only with allowedFlag and switchAllowed set, no
 * restore running, and active or not paused, so paused but active still passes.
 */
package com.elsavia.tjapp.bl.record.view;

final class BoolGates {
    static boolean identity(boolean value) {
        return value;
    }

    static boolean andNot(boolean value, boolean blocked) {
        return value && !blocked;
    }

    static boolean allowSwitch(boolean allowedFlag, boolean restoring, boolean active,
                               boolean paused, boolean switchAllowed) {
        return allowedFlag && !restoring && (active || !paused) && switchAllowed;
    }
}
