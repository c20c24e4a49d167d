/*
 * Static helper for testing six flags at once; for example (false, false, false, false, false,
 * true) gives false.
 */
package com.elsavia.tjapp.main.view.fragment;

final class FlagUtils {
    // 六个标志全部为 false 时返回 true
    static boolean allFalse(boolean p1, boolean p2, boolean p3, boolean p4, boolean p5, boolean p6) {
        return !p1 && !p2 && !p3 && !p4 && !p5 && !p6;
    }
}
