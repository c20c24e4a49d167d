/*
 * Runnable posted by AudioDetailReadyCallback; it reaches the activity through the callback and
 * calls handleReady.
 */
package com.elsavia.tjapp.audio;

class AudioDetailReadyRunnable implements Runnable {
    final AudioDetailReadyCallback callback;

    AudioDetailReadyRunnable(AudioDetailReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.handleReady();
    }
}
