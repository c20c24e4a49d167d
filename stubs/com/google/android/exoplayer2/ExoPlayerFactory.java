// Stand-in for ExoPlayerFactory of ExoPlayer 2.10/2.11 (com.google.android.exoplayer2), which the
// served ExoPlayer 2.14.2 no longer has; the rest of ExoPlayer is the served 2.14.2.
// Builds the player as 2.14.2 does, through SimpleExoPlayer.Builder.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
                                                    TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
    }
}
