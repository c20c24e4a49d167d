package com.elsavia.tjapp.customui.stackcard;

/**
 * A boolean latched for the length of a gesture: once overridden, resolve returns the latched
 * value instead of the live one until clearOverride.
 */
final class BoolOverride {
    private boolean overridden;
    private boolean value;

    void override(boolean value) {
        this.value = value;
        overridden = true;
    }

    boolean resolve(boolean fallback) {
        return overridden ? value : fallback;
    }

    boolean isOverridden() {
        return overridden;
    }

    void clearOverride() {
        overridden = false;
        value = false;
    }
}
