/*
 * Builds an ExoPlayer progressive media source for one audio URI and keeps it for later retrieval.
 * setMediaUri picks the path: remote audio gets an HTTP data source carrying fixed request headers
 * plus an optional session header, while local audio uses the default data source factory.
 * getMediaSource returns null until setMediaUri has run, and each later call replaces the stored
 * source.
 */
package com.callavia.audioplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.callavia.audioplayer.config.AudioConfig;
import com.callavia.audioplayer.listener.AudioStatusListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class MediaSourceBuilder {

    /**
     * Last source built by setMediaUri; null before the first call.
     */
    private MediaSource mMediaSource;
    private Context mContext;
    private AudioStatusListener mAudioStatusListener;

    public MediaSourceBuilder(Context context, AudioStatusListener audioStatusListener) {
        this.mContext = context;
        this.mAudioStatusListener = audioStatusListener;
    }

    private MediaSource initCloudMediaSource(Uri mediaUrl) {
        // Each createDataSource call builds a new DefaultHttpDataSource, so the headers below are
        // set again for every data source.
        DataSource.Factory dataSourceFactory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                Context context = mContext;
                DefaultHttpDataSource defaultHttpDataSource = new DefaultHttpDataSource(Util.getUserAgent(context, "useExoplayer"));
                defaultHttpDataSource.setRequestProperty("Charset", "utf-8");
                defaultHttpDataSource.setRequestProperty("Connection", "keep-alive");
                // SESSION_ID is read when a data source is created, not when the media source is
                // built, so a value set after setMediaUri still reaches later requests; null or
                // empty skips the header.
                if (!TextUtils.isEmpty(AudioConfig.SESSION_ID)) {
                    defaultHttpDataSource.setRequestProperty("X-Session-Id", AudioConfig.SESSION_ID);
                }
                defaultHttpDataSource.setRequestProperty("X-Platform", "Android");
                defaultHttpDataSource.setRequestProperty("X-Biz-Id", "YOUR_BIZ_ID");
                defaultHttpDataSource.setRequestProperty("Content-Type", "application/octet-stream");
                // Asks the server not to compress the response body.
                defaultHttpDataSource.setRequestProperty("Accept-Encoding", "identity");
                return defaultHttpDataSource;
            }
        };
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUrl);
    }

    private MediaSource initLocalMediaSource(Uri mediaUrl) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        Context context = mContext;
        // The default factory resolves local schemes such as file or content URIs.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "useExoplayer"), bandwidthMeter);
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUrl);
    }

    public MediaSource getMediaSource() {
        return mMediaSource;
    }

    /**
     * True takes the header-adding HTTP path, false the default local path.
     */
    void setMediaUri(Uri audioUrl, boolean isCloud) {
        if (isCloud) {
            mMediaSource = initCloudMediaSource(audioUrl);
        } else {
            mMediaSource = initLocalMediaSource(audioUrl);
        }
    }
}
