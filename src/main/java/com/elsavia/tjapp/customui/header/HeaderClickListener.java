package com.elsavia.tjapp.customui.header;

/**
 * Clicks on the two ends of a screen's header bar.
 */
public interface HeaderClickListener {
    void onLeftViewClick();

    void onRightViewClick();
}
