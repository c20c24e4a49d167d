package com.elsavia.tjapp.audio.ai.minutes;

/**
 * Maps an external mode value to an internal mode value.
 */
final class ModeMapper {

    static int mapMode(int externalMode) {
        // 0 maps to 1 and 2 maps to 2. Every other value, including 1, maps to 0.
        if (externalMode == 0) return 1;
        if (externalMode == 2) return 2;
        return 0;
    }
}
