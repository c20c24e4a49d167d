package com.elsavia.tjapp.audio.ai;

/**
 * 记录最近一次的 key 和索引。
 */
class LastRequestTracker {
    private String lastKey;
    private Integer lastIndex;

    void reset() {
        lastKey = null;
        lastIndex = null;
    }

    /**
     * Records the pair and returns true when it counts as new. A null key always counts as new.
     */
    boolean updateIfChanged(String key, int index, boolean allowSameKey) {
        // allowSameKey 为 false 时，同 key 且同 index 视为未变化。
        if (!allowSameKey && key != null && key.equals(lastKey)
                && lastIndex != null && lastIndex == index) {
            return false;
        }
        lastKey = key;
        lastIndex = index;
        return true;
    }
}
