/*
 * Plain int equality check.
 */
package com.elsavia.tjapp.bl.record.view;

final class IntEquality {
    static boolean isEqual(int left, int right) {
        return left == right;
    }
}
