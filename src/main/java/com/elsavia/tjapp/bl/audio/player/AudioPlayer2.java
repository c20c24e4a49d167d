/*
 * A single MediaPlayer is driven through open, play, pause, seekTo, stop and release, and the
 * prepared flag gates each of them so nothing reaches the player before prepare() has returned or
 * after release. Progress comes from a task that reposts itself on a main-thread Handler; play
 * starts it, and completion, stop and release cancel it. pausedByScreen ties onActivityPause, stop
 * and onActivityResume together.
 */
package com.elsavia.tjapp.bl.audio.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays one local audio file for the old shell's record list (MediaPlayer). While playing it
 * reports the position every 100 ms as a count of 20 ms frames; leaving the screen pauses it and
 * coming back resumes it.
 */
public class AudioPlayer2 {
    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerCallback callback;
    private boolean prepared;
    private boolean pausedByScreen;

    /**
     * The task reposts only while the player is playing, so a pause ends the loop by itself and
     * play must start it again. For example, a position of 2500 ms is reported as 2500 / 20 =
     * frame 125.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (prepared && player.isPlaying()) {
                if (callback != null) {
                    callback.onPlayProgress(player.getCurrentPosition() / 20);
                }
                handler.postDelayed(this, 100);
            }
        }
    };

    public AudioPlayer2(Context context) {
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            if (callback != null) {
                callback.onEnd();
            }
        });
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * reset drops any earlier source. prepared stays false until the blocking prepare() returns,
     * so if either call throws, the other methods do nothing.
     */
    public void open(String path) throws IOException {
        player.reset();
        prepared = false;
        player.setDataSource(path);
        player.prepare();
        prepared = true;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void play() {
        if (prepared && !player.isPlaying()) {
            player.start();
            // Removing the task before posting it keeps a single progress loop, even when play
            // runs again after a pause.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        }
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        // Playback the screen paused on leaving stays where it is, so onActivityResume goes on
        // from there.
        if (prepared && !pausedByScreen) {
            if (player.isPlaying()) {
                player.pause();
            }
            player.seekTo(0);
            if (callback != null) {
                callback.onPlaybackStopped();
            }
        }
    }

    /**
     * The flag is set only when the player really was playing, so onActivityResume restarts only
     * playback that this pause stopped, not playback the user had already paused.
     */
    public void onActivityPause() {
        pausedByScreen = prepared && player.isPlaying();
        pause();
    }

    public void onActivityResume() {
        if (pausedByScreen) {
            pausedByScreen = false;
            play();
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        // Clearing prepared turns getDuration, play, pause, seekTo and stop into no-ops from here
        // on.
        prepared = false;
        player.release();
    }
}
