/*
 * Wraps one lazily created, muted SimpleExoPlayer that plays progressive media into a container's
 * TextureView. It reports buffering, end, errors and the first frame to a PlayerListener, tagged
 * with the caller's token. A generation counter rises on each load, stop and release, and the
 * listeners capture it, so callbacks from an older load are dropped. load creates the player if
 * needed, replaces the listeners, binds the texture and prepares the media. stop keeps the player
 * for reuse, while release discards it, so the next load builds a new one.
 */
package com.elsavia.tjapp.main.home;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

final class VideoPlayerController {
    private final Context context;
    private final PlayerListener listener;
    private Player.EventListener playerListener;
    private VideoListener videoListener;
    private SimpleExoPlayer player;
    private DefaultDataSourceFactory dataSourceFactory;
    private TextureView texture;
    /**
     * Ensures onEnded fires once per load or replay, even if the ended state is reported again.
     */
    private boolean ended;
    /**
     * Set once a load reaches prepare and cleared by stop, release or a setup failure; replay
     * requires it.
     */
    private boolean loaded;
    private long generation;

    VideoPlayerController(Context context, PlayerListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Requires a player; the old texture is unbound first so the player renders to only one view.
     */
    private void setTexture(TextureView next) {
        if (texture == next) {
            return;
        }
        if (texture != null) {
            player.clearVideoTextureView(texture);
        }
        texture = next;
        if (texture != null) {
            player.setVideoTextureView(texture);
        }
    }

    private void createPlayer() {
        if (player != null) {
            return;
        }
        DefaultDataSourceFactory nextFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "TingJianApp"));
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        // Buffers 5 s minimum and 15 s maximum, starts after 1 s (2 s after a rebuffer), with an 8
        // MiB byte target that still applies because time thresholds are not prioritised.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(5000, 15000, 1000, 2000)
                .setTargetBufferBytes(8 * 1024 * 1024)
                .setPrioritizeTimeOverSizeThresholds(false)
                .createDefaultLoadControl();
        SimpleExoPlayer nextPlayer = ExoPlayerFactory.newSimpleInstance(
                context, new DefaultRenderersFactory(context), trackSelector, loadControl);
        // Audio renderers are disabled; the videos play muted.
        DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters();
        for (int i = 0; i < nextPlayer.getRendererCount(); i++) {
            if (nextPlayer.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                parameters.setRendererDisabled(i, true);
            }
        }
        trackSelector.setParameters(parameters);
        // With repeat off, playback reaches STATE_ENDED, which drives onEnded.
        nextPlayer.setRepeatMode(SimpleExoPlayer.REPEAT_MODE_OFF);
        nextPlayer.setVolume(0f);
        // Fields are assigned only after setup has finished, so a failed build leaves player null.
        dataSourceFactory = nextFactory;
        player = nextPlayer;
    }

    private boolean isGeneration(long playerGeneration) {
        return player != null && generation == playerGeneration;
    }

    private void releaseListeners() {
        if (player == null) {
            return;
        }
        if (playerListener != null) {
            player.removeListener(playerListener);
        }
        if (videoListener != null) {
            player.removeVideoListener(videoListener);
        }
        playerListener = null;
        videoListener = null;
    }

    private void attachListeners(final long playerGeneration, final long commandToken,
                                 final VideoContainerView container) {
        releaseListeners();
        playerListener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (!isGeneration(playerGeneration)) {
                    return;
                }
                // Sent on every state change, with false for any state other than buffering.
                listener.onBuffering(commandToken, playbackState == Player.STATE_BUFFERING);
                if (playbackState == Player.STATE_ENDED && !ended) {
                    ended = true;
                    listener.onEnded(commandToken);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                if (isGeneration(playerGeneration)) {
                    listener.onError(commandToken, error);
                }
            }
        };
        videoListener = new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                           float pixelWidthHeightRatio) {
                // Zero height is skipped to avoid dividing by it below.
                if (!isGeneration(playerGeneration) || height <= 0) {
                    return;
                }
                // For 1920x1080 with square pixels this is about 1.78; a 90 or 270 degree rotation
                // inverts it to 0.5625.
                float ratio = width * pixelWidthHeightRatio / height;
                if (unappliedRotationDegrees == 90 || unappliedRotationDegrees == 270) {
                    ratio = 1f / ratio;
                }
                container.setAspectRatio(ratio);
            }

            @Override
            public void onRenderedFirstFrame() {
                if (!isGeneration(playerGeneration)) {
                    return;
                }
                // Once a real frame exists, the container hides the image and shows the video
                // layer.
                container.setShown(false);
                listener.onFirstFrame(commandToken);
            }
        };
        player.addListener(playerListener);
        player.addVideoListener(videoListener);
    }

    boolean isLoaded() {
        return loaded;
    }

    void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    void load(String url, long commandToken, VideoContainerView container) {
        // Incrementing before anything else makes the previous load's listeners stale even before
        // they are replaced.
        final long playerGeneration = generation + 1;
        generation = playerGeneration;
        try {
            createPlayer();
            attachListeners(playerGeneration, commandToken, container);
            setTexture(container.getTexture());
            ended = false;
            loaded = true;
            player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(url)));
        } catch (RuntimeException error) {
            if (generation != playerGeneration) {
                return;
            }
            // A setup failure is reported with the caller's token, then the player is fully
            // released.
            loaded = false;
            listener.onError(commandToken, error);
            if (generation == playerGeneration) {
                release();
            }
        }
    }

    void release() {
        // Invalidates pending callbacks before the listeners are removed and the player is
        // released.
        generation++;
        releaseListeners();
        SimpleExoPlayer oldPlayer = player;
        TextureView oldTexture = texture;
        player = null;
        dataSourceFactory = null;
        texture = null;
        ended = false;
        loaded = false;
        if (oldPlayer != null) {
            try {
                if (oldTexture != null) {
                    oldPlayer.clearVideoTextureView(oldTexture);
                }
            } finally {
                // The finally block releases the player even if unbinding the texture throws.
                oldPlayer.release();
            }
        }
    }

    void replay() {
        // Restarts from the beginning and resets ended so the next end is reported again.
        if (player != null && loaded) {
            ended = false;
            player.seekTo(0);
            player.setPlayWhenReady(true);
        }
    }

    void stop() {
        // Unlike release, keeps the player instance so a later load can reuse it.
        generation++;
        releaseListeners();
        ended = false;
        loaded = false;
        if (player == null) {
            return;
        }
        if (texture != null) {
            player.clearVideoTextureView(texture);
            texture = null;
        }
        player.setPlayWhenReady(false);
        player.stop();
    }

    interface PlayerListener {
        void onBuffering(long token, boolean buffering);

        void onEnded(long token);

        void onError(long token, Exception error);

        void onFirstFrame(long token);
    }
}
