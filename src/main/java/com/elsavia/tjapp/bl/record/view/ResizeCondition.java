/*
 * Reports a resize only when enabled, all four dimensions are positive, and width or height
 * changed; e.g. 0 by 100 to 50 by 100 gives false.
 */
package com.elsavia.tjapp.bl.record.view;

final class ResizeCondition {
    static boolean isResized(boolean enabled, int oldW, int oldH, int newW, int newH) {
        if (!enabled) {
            return false;
        }
        return oldW > 0 && oldH > 0 && newW > 0 && newH > 0 && (oldW != newW || oldH != newH);
    }
}
