package com.elsavia.tjapp.customui.datepicker.pickerview;

/**
 * Told the index of the item the wheel settled on.
 */
public interface LoopListener {
    void onItemSelected(int index);
}
