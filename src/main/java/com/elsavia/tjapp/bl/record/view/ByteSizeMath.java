/*
 * Stateless long arithmetic that clamps negative inputs to 0 before summing, multiplying by 32 or
 * dividing by 32.
 */
package com.elsavia.tjapp.bl.record.view;

final class ByteSizeMath {
    static long sumClamped(long currentBytes, long additionalBytes) {
        // Each operand is clamped separately, so sumClamped(-10, 5) returns 5.
        long v1 = Math.max(currentBytes, 0L);
        long v2 = Math.max(additionalBytes, 0L);
        return v1 + v2;
    }

    static long toBytes(long currentWriteCursor) {
        // Gives the same result as toBlockBytes; for example 3 gives 96 and -1 gives 0.
        return Math.max(currentWriteCursor, 0L) * 32L;
    }

    static long toBlockBytes(long currentBytes) {
        long v1 = Math.max(currentBytes, 0L);
        return v1 * 32L;
    }

    static long blocksOrFallback(long currentBytes, long fallback) {
        // Falls back to the given value when the byte count covers no full 32-byte block
        long blocks = Math.max(currentBytes / 32L, 0L);
        if (blocks > 0L)
            return blocks;
        return clampNonNegative(fallback);
    }

    static long clampNonNegative(long value) {
        return Math.max(value, 0L);
    }
}
