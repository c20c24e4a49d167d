/*
 * When text is false any string passes; otherwise it must be non-null with non-whitespace content.
 */
package com.elsavia.tjapp.bl.record.view;

final class NonEmptyCheck {
    static boolean isValidText(boolean text, String s) {
        return !text || (s != null && !s.trim().isEmpty());
    }
}
