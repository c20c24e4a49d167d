/*
 * Idle only when no start or stop is requested and neither content flag is set.
 */
package com.elsavia.tjapp.bl.record.view;

final class IdleCheck {
    static boolean isIdle(boolean startRequested, boolean stopRequested,
                          boolean svoiceNotEmpty, boolean photoNotEmpty) {
        return !startRequested && !stopRequested && !svoiceNotEmpty && !photoNotEmpty;
    }
}
