/*
 * Pending step stored by RevealEndListener; it passes the final and starting panel widths to
 * updateCursorPosition.
 */
package com.elsavia.tjapp.audio;

class RevealFinishRunnable implements Runnable {
    final RevealEndListener listener;

    RevealFinishRunnable(RevealEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.runnable.setup.activity.updateCursorPosition(listener.enSize, listener.runnable.width);
    }
}
