/*
 * Returns true only when both flags are true.
 */
package com.elsavia.tjapp.bl.record.view;

final class BothFlagsCheck {
    static boolean bothTrue(boolean first, boolean second) {
        return first && second;
    }
}
