/*
 * Wraps a SimpleExoPlayer for audio playback and reports state changes and playback position to
 * listeners. createPlayer builds the player and starts a Handler loop that reposts itself every 20
 * ms and reports the position while playing. prepare registers this instance with
 * AudioPlayerManager and loads the media source from MediaSourceBuilder. releasePlayers saves the
 * content position, releases the player and stops the loop, and both onPause and onStop lead
 * there. isPause marks an ended or paused state, so play restarts from zero after the end.
 */
package com.callavia.audioplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.callavia.audioplayer.listener.AudioInfoListener;
import com.callavia.audioplayer.listener.AudioStatusListener;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public class ExoAudioPlayer {
    private SimpleExoPlayer mPlayer;
    private PlaybackParameters mPlaybackParameters;
    private Context mActivity;
    private AudioStatusListener mAudioStatusLister;
    private long mResumePosition;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that calls startHandler.
     */
    private MyHandler mUpdateTimeHandler;
    private final MediaSourceBuilder mMediaSourceBuilder;
    private AudioInfoListener mAudioInfoLister;
    /**
     * True after playback ends or onPause runs; play reads it to decide whether to restart from
     * the beginning.
     */
    private boolean isPause;
    private boolean isHandPause;
    private static final String TAG = "ExoAudioPlayer";

    public ExoAudioPlayer(Context context, MediaSourceBuilder mediaSourceBuilder) {
        mActivity = context;
        mMediaSourceBuilder = mediaSourceBuilder;
    }

    private void startHandler() {
        if (mUpdateTimeHandler == null) {
            mUpdateTimeHandler = new MyHandler();
            Message message = mUpdateTimeHandler.obtainMessage();
            message.what = 0;
            mUpdateTimeHandler.sendMessage(message);
        } else {
            // Any pending tick is removed before a new one is posted, so only one self-reposting
            // chain runs at a time.
            mUpdateTimeHandler.removeMessages(0);
            Message message = mUpdateTimeHandler.obtainMessage();
            message.what = 0;
            mUpdateTimeHandler.sendMessage(message);
        }
    }

    private void updateDuration() {
        // The loop ends by itself once releasePlayers has nulled the handler or the player.
        if (mUpdateTimeHandler == null || null == mPlayer) return;
        Message message = mUpdateTimeHandler.obtainMessage();
        message.what = 0;
        // The next tick is scheduled before reporting, giving about 50 callbacks a second. The
        // position is reported only while the player is actually playing.
        mUpdateTimeHandler.sendMessageDelayed(message, 20);
        if (mAudioInfoLister != null && mPlayer.isPlaying()) {
            long position = getCurrentPosition();
            mAudioInfoLister.onPositionChange(position);
        }

    }

    private void updateResumePosition() {
        if (mPlayer != null) {
            // Clamps a negative content position to 0.
            mResumePosition = Math.max(0, mPlayer.getContentPosition());
        }
    }

    void createPlayer() {
        //设置播放器
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // EXTENSION_RENDERER_MODE_ON lets extension renderers be used alongside the built-in ones
        // when they are present.
        DefaultRenderersFactory perprationRenderFactory = new DefaultRenderersFactory(mActivity, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        LoadControl loadControl = new DefaultLoadControl();
        mPlayer = ExoPlayerFactory.newSimpleInstance(mActivity, perprationRenderFactory, trackSelector, loadControl);
        //设置player状态监听
        mPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Set before the null-listener return, so play can still detect the end even with
                // no listener attached.
                if (playbackState == ExoPlayer.STATE_ENDED) isPause = true;
                if (mAudioStatusLister == null) return;
                // Reported on every callback from playWhenReady, so it can be true while the
                // player is buffering.
                mAudioStatusLister.isPlaying(mPlayer.getPlayWhenReady());
                switch (playbackState) {
                    case ExoPlayer.STATE_IDLE:
                        break;
                    case ExoPlayer.STATE_BUFFERING:
                        mAudioStatusLister.onLoadingChanged();
                        break;
                    case ExoPlayer.STATE_READY:
                        // This callback also fires when playWhenReady changes, so onPlayStart can
                        // be reported again on each resume while the player is ready.
                        mAudioStatusLister.onPlayStart(getCurrentPosition());
                        break;
                    case ExoPlayer.STATE_ENDED://end
                        mAudioStatusLister.onPlayEnd();
                        isPause = true;
                        break;
                    default:
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                if (mAudioStatusLister != null)
                    mAudioStatusLister.onPlayerError(error);
            }

            @Override
            public void onSeekProcessed() {
                if (mAudioStatusLister != null) {
                    mAudioStatusLister.onSeekProcessed(getCurrentPosition());
                }
            }
        });
        // Started only after mPlayer exists, because updateDuration returns early while the player
        // is null.
        startHandler();
    }


    public long getCurrentPosition() {
        // Returns 0 once the player has been released.
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        // Only valid while the player exists; after releasePlayers, mPlayer is null and this
        // throws.
        return mPlayer.getDuration();
    }

    public SimpleExoPlayer getPlayer() {
        return mPlayer;
    }

    public boolean isPlaying() {
        if (mPlayer == null) return false;
        int state = mPlayer.getPlaybackState();
        // Buffering with playWhenReady set counts as playing, while idle or ended never does.
        return state != Player.STATE_IDLE && state != Player.STATE_ENDED && mPlayer.getPlayWhenReady();
    }

    public void onDestroy() {
        releasePlayers();
    }

    /**
     * Pausing fully releases the player, so a new createPlayer and prepare are needed before
     * playback can resume.
     */
    public void onPause() {
        isPause = true;
        if (null != mPlayer) {
            releasePlayers();
        }
    }

    public void onStop() {
        onPause();
    }


    /**
     * Requires a created player, because mPlayer is dereferenced without a check.
     */
    public void play(boolean isPlayMessage) {
        // After the end, play(true) re-prepares the source, seeks to 0 and starts playing.
        // play(false) only seeks to 0 and stays paused.
        if (mPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED && isPause) {
            if (isPlayMessage) {
                MediaSource mediaSource = mMediaSourceBuilder.getMediaSource();
                mPlayer.prepare(mediaSource);
            }
            seekTo(0);
            mPlayer.setPlayWhenReady(isPlayMessage);
        } else {
            mPlayer.setPlayWhenReady(isPlayMessage);
            isPause = false;
        }
    }


    /**
     * 初始化音源，加载数据
     */
    public ExoAudioPlayer prepare() {
        // Registering first makes the manager reset any other player that was current.
        AudioPlayerManager.getInstance().setCurrentAudioPlayer(this);
        // Does nothing until createPlayer has built the player.
        if (mPlayer != null) {
            MediaSource mediaSource = mMediaSourceBuilder.getMediaSource();
            mPlayer.prepare(mediaSource);
        }
        return this;
    }

    /**
     * 释放播放器
     */
    public void releasePlayers() {
        // Runs first because the position can no longer be read once mPlayer is nulled below.
        updateResumePosition();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mUpdateTimeHandler != null) {
            // A null token removes every pending message, which stops the update loop.
            mUpdateTimeHandler.removeCallbacksAndMessages(null);
            mUpdateTimeHandler = null;
        }
    }

    public void reset() {
    }


    public void seekTo(long position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }


    public void setOnAudioInfoListener(AudioInfoListener listener) {
        this.mAudioInfoLister = listener;
    }

    public void setOnAudioStatusListener(AudioStatusListener AudioStatusListener) {
        this.mAudioStatusLister = AudioStatusListener;
    }

    public void setPlaybackParameters(float speed, float pitch) {
        mPlaybackParameters = null;
        // Applied only to an existing player; createPlayer does not reapply stored parameters, so
        // call this after the player exists.
        mPlaybackParameters = new PlaybackParameters(speed, pitch);
        if (mPlayer != null) {
            mPlayer.setPlaybackParameters(mPlaybackParameters);
        }
    }

    /**
     * Only stores the value here; no seek happens.
     */
    public void setPosition(long resumePosition) {
        mResumePosition = resumePosition;
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each tick runs updateDuration, which posts the next one.
            updateDuration();
        }
    }


}
