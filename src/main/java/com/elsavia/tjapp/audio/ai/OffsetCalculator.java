package com.elsavia.tjapp.audio.ai;

/**
 * Scroll distance helpers for the chat list.
 */
final class OffsetCalculator {

    private OffsetCalculator() {
    }

    /**
     * How far the lower of two bottoms reaches past the visible limit; zero or less when it is
     * already visible.
     */
    static int maxMinusOffset(int first, int second, int limit) {
        return Math.max(first, second) - limit;
    }
}
