/*
 * When ready, posts AudioDetailReadyRunnable on the activity's uiHandler2 with a 200 ms delay;
 * that runnable then calls handleReady.
 */
package com.elsavia.tjapp.audio;

import com.elsavia.tjapp.ReadyCallback;

class AudioDetailReadyCallback implements ReadyCallback {
    final AudioDetailActivity activity;

    AudioDetailReadyCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        activity.uiHandler2.postDelayed(new AudioDetailReadyRunnable(this), 200);
    }
}
