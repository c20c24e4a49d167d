/*
 * Boolean or and nor helpers, plus needsRestore, which picks its inputs by active.
 */
package com.elsavia.tjapp.bl.record.view;

final class OrLogic {
    static boolean or(boolean left, boolean right) {
        return left || right;
    }

    static boolean nor(boolean left, boolean right) {
        return !or(left, right);
    }

    static boolean needsRestore(boolean restoring, boolean active,
                                boolean needRetry, boolean waiting,
                                boolean startAtMs, boolean started) {
        if (active) {
            // For example, with active true and started true the result is true, whatever
            // needRetry and waiting hold.
            return startAtMs || started;
        }
        return needRetry || waiting;
    }
}
