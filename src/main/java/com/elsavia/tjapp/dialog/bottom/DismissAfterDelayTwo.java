/*
 * Runnable that closes the M1s selection sheet when run, but only if the sheet is still attached
 * to its host.
 */
package com.elsavia.tjapp.dialog.bottom;

class DismissAfterDelayTwo implements Runnable {
    final RecordSelectM1sBottomFragment fragment;

    DismissAfterDelayTwo(RecordSelectM1sBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.dismiss();
        }
    }
}
