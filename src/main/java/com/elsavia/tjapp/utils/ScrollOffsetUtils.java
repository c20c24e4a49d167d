/*
 * Computes a translation that is zero or negative from a height, a scroll position and a keyboard
 * height.
 */
package com.elsavia.tjapp.utils;

public final class ScrollOffsetUtils {

    /**
     * 计算偏移：availableHeight - scrollY - keyboardVisibleHeight 大于0时返回其相反数，否则返回0。
     */
    public static float computeScrollOffset(int availableHeight, float scrollY, int keyboardVisibleHeight) {
        // Example: 800 - round(100.4) - 500 = 200, returned as -200; a result of zero or less
        // yields 0.
        int translation = availableHeight - Math.round(scrollY) - keyboardVisibleHeight;
        if (translation > 0) {
            return -translation;
        } else {
            return 0;
        }
    }
}
