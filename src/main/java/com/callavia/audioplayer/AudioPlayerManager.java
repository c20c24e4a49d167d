/*
 * Keeps one process-wide record of the current ExoAudioPlayer and offers a Builder that assembles
 * a player. The shared instance is created lazily through a holder class on the first getInstance
 * call. Registering a different player resets and replaces the previous one. The Builder gathers a
 * context, a control view, listeners, a resume position and media URIs held by a
 * MediaSourceBuilder. create then builds the player, wires the listeners and position, and
 * attaches the underlying SimpleExoPlayer to the control view.
 */
package com.callavia.audioplayer;

import android.content.Context;
import android.net.Uri;

import com.callavia.audioplayer.config.AudioConfig;
import com.callavia.audioplayer.listener.AudioInfoListener;
import com.callavia.audioplayer.listener.AudioStatusListener;
import com.google.android.exoplayer2.ui.PlayerControlView;

/**
 * 音频播放控制器
 */
public class AudioPlayerManager {

    public static AudioPlayerManager getInstance() {
        return Holder.holder;
    }

    /**
     * The JVM initialises this class only on first access and does so thread-safely, which makes
     * the singleton lazy without locking.
     */
    private static class Holder {
        static AudioPlayerManager holder = new AudioPlayerManager();
    }

    private ExoAudioPlayer mAudioPlayer;

    public AudioPlayerManager() {
    }

    private void releaseVideoPlayer() {
        if (mAudioPlayer != null)
            mAudioPlayer.reset();
        mAudioPlayer = null;
    }

    public void setCurrentAudioPlayer(ExoAudioPlayer player) {
        // Re-registering the same player leaves it alone; only a different player causes the old
        // one to be reset.
        if (this.mAudioPlayer != null && this.mAudioPlayer != player) {
            releaseVideoPlayer();
        }
        this.mAudioPlayer = player;
    }

    public static class Builder {
        private Context mContext;
        private AudioInfoListener mAudioInfoListener;
        private AudioStatusListener mAudioStatusListener;
        private PlayerControlView mExoPlayerControlView;
        private MediaSourceBuilder mediaSourceBuilder;
        /**
         * -1 means no resume position was set; create applies any other value.
         */
        private long mResumePosition = -1;

        public Builder(Context context, PlayerControlView exoPlayerControlView) {
            mContext = context;
            mExoPlayerControlView = exoPlayerControlView;
        }

        /**
         * The MediaSourceBuilder receives the status listener as it is at this moment, so
         * setOnStatusListener must be called before the first addMediaUri or create for the
         * listener to be passed along.
         */
        private void initMediaSourceBuilder() {
            if (mediaSourceBuilder == null) {
                mediaSourceBuilder = new MediaSourceBuilder(mContext, mAudioStatusListener);
            }
        }

        public Builder addMediaUri(Uri uri, boolean isPlayList) {
            initMediaSourceBuilder();
            mediaSourceBuilder.setMediaUri(uri, isPlayList);
            return this;
        }

        public ExoAudioPlayer create() {
            // Without any addMediaUri call, an empty MediaSourceBuilder is created here.
            if (mediaSourceBuilder == null)
                initMediaSourceBuilder();
            final ExoAudioPlayer audioPlayer = new ExoAudioPlayer(mContext, mediaSourceBuilder);
            // createPlayer must run first, because the listeners, position and control view below
            // all act on the player it builds.
            audioPlayer.createPlayer();
            audioPlayer.setOnAudioStatusListener(mAudioStatusListener);
            audioPlayer.setOnAudioInfoListener(mAudioInfoListener);
            if (mResumePosition != -1)
                audioPlayer.setPosition(mResumePosition);
            // The control view passed to the constructor must not be null, or this line throws
            // NullPointerException.
            mExoPlayerControlView.setPlayer(audioPlayer.getPlayer());
            return audioPlayer;
        }

        public Builder setSessionId(String sessionId) {
            // Writes a static field, so the value applies to every player, not just the one being
            // built.
            AudioConfig.SESSION_ID = sessionId;
            return this;
        }

        public Builder setAudioInfoListener(AudioInfoListener audioInfoListener) {
            this.mAudioInfoListener = audioInfoListener;
            return this;
        }

        public Builder setOnStatusListener(AudioStatusListener audioStatusListener) {
            this.mAudioStatusListener = audioStatusListener;
            return this;
        }

        public Builder setPosition(long resumePosition) {
            mResumePosition = resumePosition;
            return this;
        }
    }
}
