package com.elsavia.tjapp.view.slidelayout;

/**
 * Helper that a list adapter keeps for its slide-open rows. The meeting lists create one per
 * adapter and call nothing on it yet.
 */
public class SlideLayoutHelper {
}
